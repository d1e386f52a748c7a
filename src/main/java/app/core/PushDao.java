/*
 * Writes and single reads return plain values synchronously, so callers keep them off the main
 * thread; counts, searches and listings return Flowables that callers subscribe to. insert returns
 * a long and the mark, delete and count methods return ints, whose meaning PushDaoImpl defines.
 * The search methods take price and date ranges plus a comment; searchPushesByTags also takes a
 * list of tag ids.
 */
package app.core;

import com.gallaren.messenger.data.local.database.model.Push;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Access to tbl_push rows; implemented by PushDaoImpl.
 */
public interface PushDao {
    long insert(Push push);

    int markUnreadBySmsNo(String smsNo);

    int markReadById(String id);

    int deleteById(String id);

    void updateComment(int id, String comment);

    List<Push> getPushesBySmsNo(String smsNo);

    Flowable<Integer> countAll();

    Flowable<List<Push>> searchPushes(long minPrice, long maxPrice, int minDate, int maxDate, String comment);

    Flowable<List<Push>> searchPushesByTags(long minPrice, long maxPrice, int minDate, int maxDate, String comment,
            List<Integer> tags);

    Flowable<List<Push>> getTypedPushes();

    Flowable<List<Push>> getUntypedPushes();

    Flowable<String> countUnreadUntyped();

    Flowable<String> countUnreadTyped();

    Flowable<String> getCommentById(Integer id);
}
