/*
 * Drives the search form through the main menu and checks its checks, formatting and results
 * inside a Robolectric activity. Each test registers a user, builds MainActivity and opens the
 * form by selecting the search menu item. It then idles the main looper so the fragment
 * transaction has run before the form is looked up by tag. Pushes are written straight into the
 * shared database with encrypted text, a numeric date and a price. The results screen loads them
 * asynchronously, so assertions wait through MessagesFragmentTest.await. Teardown closes that
 * database and clears the AppComponent singleton so no state leaks between tests.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.gallaren.messenger.R;

import com.gallaren.messenger.data.local.database.model.Push;
import com.gallaren.messenger.data.local.database.model.PushTag;
import com.gallaren.messenger.data.local.database.model.Tag;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static org.robolectric.Shadows.shadowOf;

/**
 * J26: the main menu's search opens the search form; a range with one end empty gets the form's
 * own error on the empty end, the amount fields group thousands, and a search lists its matches.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFormTest {

    @After
    public void tearDown() {
        // The database belongs to the static AppComponent instance, so it is closed before the
        // reference is dropped; otherwise the next test's registerUser would start beside an open
        // one.
        AppComponent.instance.database.close();
        AppComponent.instance = null;
    }

    @Test
    public void aRangeWithOneEndEmptyGetsTheFormsError() throws Exception {
        MessagesFragmentTest.registerUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the item directly stands in for a tap on the toolbar; the fragment it adds is
        // only committed once the looper below has run.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        shadowOf(Looper.getMainLooper()).idle();
        TransactionFragment form = (TransactionFragment) main.getSupportFragmentManager().findFragmentByTag("TransactionFragment");

        // Typing seven digits shows the field's own grouping: 1000000 reads back as three groups
        // separated by commas.
        form.firstAmountField.setText("1000000");
        assertEquals("1,000,000", form.firstAmountField.getText().toString());
        // Only one end of each range is filled, the first amount and the end date, so submitting
        // must mark the two empty ends.
        form.endDateField.setText("1403/05/10");
        main.findViewById(R.id.search_submit).performClick();
        EditText secondAmount = main.findViewById(R.id.search_second_amount);
        // The error is compared with the form's string resource rather than fixed text, so a
        // translation change does not break the test.
        assertEquals(main.getString(R.string.search_amount_error), secondAmount.getError());
        assertEquals(main.getString(R.string.search_date_error), form.startDateField.getError());

        form.secondAmountField.setText("2000000");
        // The month argument counts from zero: 4 becomes the fifth month, which is why the field
        // reads 05 in the next line.
        TransactionFragment.setStartDate(form, 1403, 4, 1);
        assertEquals("1403/05/01", form.startDateField.getText().toString());
        // Setting the start date through setStartDate clears the error left by the earlier submit,
        // so validateInputs can then pass.
        assertNull(form.startDateField.getError());
        assertEquals(true, form.validateInputs());
    }

    /**
     * Writes one message row the way the app stores them, with the text encrypted under the test
     * user's message key. The numeric date and the price are the two values the search ranges
     * filter on. The last argument is the comment, left empty here. It returns the new row id,
     * which the tag links below need.
     */
    static long storePush(String text, long date, long price) {
        return AppComponent.instance.database.pushDao().insert(new Push(StringCipher.encrypt(text, MessagesFragmentTest.MESSAGE_KEY),
                "", "1", "", "2024-03-20 09:45:00", "1403/01/01", "0", "", date, price, ""));
    }

    /** Search from the form: the results screen lists exactly the message in both ranges with the tag. */
    @Test
    public void aRangeAndATagFindExactlyTheMatchingMessages() throws Exception {
        MessagesFragmentTest.registerUser();
        int tagId = AppComponent.instance.database.tagDao().insertTag(new Tag("bill", "#ff0000")).blockingGet().intValue();
        // Four rows test each filter on its own. "match" lies inside every range and is tagged.
        // "no tag" is only missing the tag. "too dear" has price 9000, above the 5000 upper bound.
        // "too late" has date 14030210, past the searched month.
        long match = storePush("match", 14030110, 2000);
        storePush("no tag", 14030110, 2000);
        long tooDear = storePush("too dear", 14030110, 9000);
        long tooLate = storePush("too late", 14030210, 2000);
        // Every row except "no tag" gets the tag, so only the tag filter removes it and only the
        // ranges remove the other two.
        for (long id : new long[]{match, tooDear, tooLate}) {
            AppComponent.instance.database.pushTagDao().insert(new PushTag(tagId, (int) id));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageListFragment results = search(main, "", "", 1, String.valueOf(tagId));
        // Results arrive asynchronously; waiting for any item first keeps the exact count check
        // from running against an empty adapter.
        MessagesFragmentTest.await(() -> results.adapter.getItemCount() > 0);
        assertEquals(1, results.adapter.getItemCount());
        assertEquals("match", results.adapter.displayedMessages.get(0).getpush_message());

        // Back on the tabs, a later change of the tables the results read reaches no closed screen.
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // Rx errors that reach no subscriber go to this handler instead of the default one, so any
        // update sent to a disposed results screen is collected and shows up in the check below.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            // These two inserts change both the push and push-tag tables after the results screen
            // is gone. One row is untagged at price 2000, the other tagged at price 3000.
            storePush("later", 14030110, 2000);
            AppComponent.instance.database.pushTagDao().insert(new PushTag(tagId, (int) storePush("tagged later", 14030110, 3000)));
            MessagesFragment tab = (MessagesFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
            // The tab lists all six stored pushes: the four from above plus the two just added.
            MessagesFragmentTest.await(() -> tab.adapter.getItemCount() == 6);
            assertEquals("[]", errors.toString());
        } finally {
            // The global handler is reset even when an assertion fails, so later tests get Rx's
            // default error handling back.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    /** Searches the stored pushes' range with the given memo, account and tags; the title counts the matches. */
    private static MessageListFragment search(MainActivity main, String memo, String account, int matches, String... tagIds) throws Exception {
        // Shared by the search tests: it fills a range around the stored rows, submits and returns
        // the results fragment once the title shows the expected count.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        shadowOf(Looper.getMainLooper()).idle();
        TransactionFragment form = (TransactionFragment) main.getSupportFragmentManager().findFragmentByTag("TransactionFragment");
        // Prices 1000 to 5000 take in the rows stored at 2000 and 3000 and leave out 9000.
        form.firstAmountField.setText("1000");
        form.secondAmountField.setText("5000");
        // Month index 0 is the first month; with the end date at its 31st, the rows dated 14030110
        // match and 14030210 does not.
        TransactionFragment.setStartDate(form, 1403, 0, 1);
        form.endDateField.setText("1403/01/31");
        form.memoField.setText(memo);
        form.labelField.setText(account);
        // selectedTags is static, so tag ids are added to the form's class-wide selection that the
        // submit reads, not to this form instance alone.
        TransactionFragment.selectedTags.addAll(Arrays.asList(tagIds));
        main.findViewById(R.id.search_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The results screen writes the match count into the activity title between "[ " and a
        // space; waiting on that text marks the end of the search.
        MessagesFragmentTest.await(() -> main.getTitle().toString().contains("[ " + matches + " "));
        return (MessageListFragment) main.getSupportFragmentManager().findFragmentByTag("MessageListFragment");
    }

    /** A memo search lists the stored message itself, with its comment and tag. */
    @Test
    public void aMemoMatchKeepsItsCommentAndTag() throws Exception {
        MessagesFragmentTest.registerUser();
        int tagId = AppComponent.instance.database.tagDao().insertTag(new Tag("bill", "#ff0000")).blockingGet().intValue();
        storePush("salary", 14030110, 2000);
        // The last constructor argument is the comment "march", which the result must carry
        // unchanged after decryption and listing.
        long rent = AppComponent.instance.database.pushDao().insert(new Push(StringCipher.encrypt("rent paid", MessagesFragmentTest.MESSAGE_KEY),
                "", "1", "", "2024-03-20 09:45:00", "1403/01/01", "0", "", 14030110, 2000, "march"));
        AppComponent.instance.database.pushTagDao().insert(new PushTag(tagId, (int) rent));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Memo "rent" excludes "salary", so exactly one of the two in-range rows matches.
        MessageListFragment results = search(main, "rent", "", 1);

        // Tags load after the row itself, so the test waits until the tag list is filled before it
        // reads the comment.
        MessagesFragmentTest.await(() -> results.adapter.displayedMessages.get(0).getTagList().size() == 1);
        assertEquals("march", results.adapter.displayedMessages.get(0).getComment());
    }

    /** Every result gets its tags, not only the first (newest) one. */
    @Test
    public void anOlderResultGetsItsTagToo() throws Exception {
        MessagesFragmentTest.registerUser();
        int tagId = AppComponent.instance.database.tagDao().insertTag(new Tag("bill", "#ff0000")).blockingGet().intValue();
        // The tagged row is stored first, so it is the older of the two and is listed second.
        AppComponent.instance.database.pushTagDao().insert(new PushTag(tagId, (int) storePush("rent paid", 14030110, 2000)));
        storePush("salary", 14030110, 2000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageListFragment results = search(main, "", "", 2);

        // Index 1 is the older row; its single tag must load even though it is not the first item.
        MessagesFragmentTest.await(() -> results.adapter.displayedMessages.get(1).getTagList().size() == 1);
    }

    /** Coming back from the tag screen reloads the results under the same memo and account filter. */
    @Test
    public void aReloadAfterTheTagScreenKeepsTheAccountFilter() throws Exception {
        MessagesFragmentTest.registerUser();
        // The text holds an escaped word followed by 12, so the account filter "12" matches it and
        // "salary" matches neither filter.
        storePush("rent paid from \u062d\u0633\u0627\u0628 12", 14030110, 2000);
        storePush("salary", 14030110, 2000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageListFragment results = search(main, "rent", "12", 1);

        // Blanking the title means the wait below can only end when the reload writes a fresh
        // count.
        main.setTitle("");
        // Request and result code 111 with a message extra stand in for a return from the tag
        // screen and trigger the reload.
        results.onActivityResult(111, 111, new Intent().putExtra("message", 1));
        MessagesFragmentTest.await(() -> main.getTitle().toString().contains("[ "));
        // Still one item: the reload reused memo "rent" and account "12" instead of listing both
        // rows.
        assertEquals(1, results.adapter.getItemCount());
    }
}
