/*
 * Declares access to push-tag link rows: stream all rows, fetch by pushId, insert one row, and
 * delete by pushId or by tagId.
 */
package app.core;

import com.gallaren.messenger.data.local.database.model.PushTag;

import io.reactivex.Flowable;
import io.reactivex.Single;
import java.util.List;

public interface PushTagDao {
    Flowable<List<PushTag>> getAll();
    Single<List<PushTag>> getByPushId(Integer pushId);
    void insert(PushTag pushTag);
    void deleteByPushId(String pushId);
    void deleteByTagId(int tagId);
}
