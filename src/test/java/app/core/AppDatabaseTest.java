/*
 * Each test gets a fresh database from a new AppComponent over the Robolectric application and
 * closes it afterwards. The tests check that every DAO writes, finds, updates and counts rows.
 * Rows are tied together by sms numbers kept as strings, and several updates target rows by that
 * number or by the latest row rather than by id.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gallaren.messenger.data.local.database.AppDatabase;
import com.gallaren.messenger.data.local.database.model.AckMiss;
import com.gallaren.messenger.data.local.database.model.File;
import com.gallaren.messenger.data.local.database.model.Push;
import com.gallaren.messenger.data.local.database.model.PushSurvey;
import com.gallaren.messenger.data.local.database.model.PushTag;
import com.gallaren.messenger.data.local.database.model.Tag;
import com.gallaren.messenger.data.local.database.model.UserInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rows stored and read back through the DAOs of the database that AppComponent builds. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private AppDatabase database;

    @Before
    public void open() {
        database = new AppComponent(RuntimeEnvironment.getApplication()).database;
    }

    @After
    public void close() {
        database.close();
    }

    @Test
    public void pushIsStoredFoundBySmsNoAndMarkedUnreadOnDuplicate() {
        PushDao pushDao = database.pushDao();
        // The id that insert returns is the row's id, as read back through the sms-number lookup.
        long id = pushDao.insert(new Push("body", "site", "1", "ch", "dt", "pd", "1", "77", 14030101, 5000L, ""));
        List<Push> found = pushDao.getPushesBySmsNo("77");
        assertEquals(1, found.size());
        assertEquals(id, found.get(0).getId());
        assertEquals(5000L, found.get(0).getMessage_price());
        // The update returns the number of rows changed, here the one push with sms number 77, and
        // sets was_read to the string "0".
        assertEquals(1, pushDao.markUnreadBySmsNo("77"));
        assertEquals("0", pushDao.getPushesBySmsNo("77").get(0).getWas_read());
        assertEquals(Integer.valueOf(1), pushDao.countAll().blockingFirst());
        // The search with 1000 and 6000 finds the one push, whose price is 5000.
        assertEquals(1, pushDao.searchPushes(1000, 6000, 0, 0, "").blockingFirst().size());
    }

    @Test
    public void surveyUpdatesTouchTblPsOnly() {
        PushDao pushDao = database.pushDao();
        PushSurveyDao surveyDao = database.pushSurveyDao();
        pushDao.insert(new Push("body", "site", "1", "ch", "dt", "pd", "1", "9", 1, 1, ""));
        surveyDao.insert(new PushSurvey("question", "", "dt", "pd", "1", "9", "md", 0));
        int surveyId = surveyDao.getBySmsno("9").get(0).getId();

        surveyDao.markUnread("9");
        assertEquals("0", surveyDao.getBySmsno("9").get(0).getWasread());
        // The push and the survey share sms number 9, yet marking the survey unread leaves the
        // push's was_read at "1".
        assertEquals("1", pushDao.getPushesBySmsNo("9").get(0).getWas_read());

        // deleteById takes the id as a string; the push with the same sms number survives.
        surveyDao.deleteById(String.valueOf(surveyId));
        assertEquals(0, surveyDao.getBySmsno("9").size());
        assertEquals(1, pushDao.getPushesBySmsNo("9").size());
    }

    @Test
    public void fileIsStoredFoundAndMarkedUnread() {
        MessageDao fileDao = database.fileDao();
        fileDao.insert(new File("caption", "dt", "pd", "/tmp/a.jpg", "1", "55", "jpg", "http://x/a.jpg"));
        assertEquals("/tmp/a.jpg", fileDao.getFilesBySmsNo("55").get(0).getPath());
        // Marking the file unread puts it among the unseen, as the count from unseenCount shows.
        assertEquals(1, fileDao.markUnreadBySmsNo("55"));
        assertEquals(Integer.valueOf(1), fileDao.unseenCount().blockingGet());
        assertEquals(1, fileDao.getAll().blockingFirst().size());
    }

    @Test
    public void ackMissIsStoredFoundAndDeleted() {
        AckMissDao ackMissDao = database.ackMissDao();
        ackMissDao.insertAndReturnId(new AckMiss("31"));
        assertEquals("31", ackMissDao.findBySmsNo("31").get(0).getSmsNo());
        ackMissDao.deleteBySmsNo("31");
        // Deleting by sms number empties the table, since it held only that row.
        assertTrue(ackMissDao.findAll().isEmpty());
    }

    @Test
    public void userInfoUpdatesReachTheLatestRow() {
        UserInfoDao userInfoDao = database.userInfoDao();
        UserInfo user = new UserInfo();
        user.setPhonenumber("0912");
        userInfoDao.insert(user);
        // Neither update names a row. Both reach the one row inserted, the latest, and
        // updatePasswordSalt reports one row changed.
        userInfoDao.updateNotifyType("enc-type");
        assertEquals(Integer.valueOf(1), userInfoDao.updatePasswordSalt("hash", new byte[] {1, 2}).blockingGet());
        UserInfo latest = userInfoDao.getLatestUserInfo().blockingFirst();
        assertEquals("0912", latest.getPhonenumber());
        assertEquals("enc-type", latest.getNotify_messagetype());
        assertEquals("hash", latest.getPassword());
        // The salt is stored as bytes and comes back with its length of 2.
        assertEquals(2, latest.getSalt().length);
    }

    @Test
    public void tagsAndPushTagsAreStoredAndRead() {
        database.tagDao().insertAll(Arrays.asList(new Tag("work", "#ff0000"), new Tag("home", "0")));
        assertEquals(Integer.valueOf(2), database.tagDao().countTags().blockingFirst());
        // getAllTags returns the tags in insertion order, with "work" first.
        assertEquals("work", database.tagDao().getAllTags().blockingFirst().get(0).getTagDesc());
        database.tagDao().insert(new Tag("car", "#00ff00"));
        assertEquals(Integer.valueOf(3), database.tagDao().countTags().blockingFirst());
        // The PushTag arguments are tag id then push id: the lookup by push 7 yields tag 2.
        database.pushTagDao().insert(new PushTag(2, 7));
        assertEquals(2, database.pushTagDao().getByPushId(7).blockingGet().get(0).getTagId());
    }
}
