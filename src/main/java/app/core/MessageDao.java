/*
 * Declares the queries over tbl_file: single-row writes return the generated id or the number of
 * rows changed, getAll streams the whole table and unseenCount counts unread rows on each
 * subscription.
 */
package app.core;

import com.gallaren.messenger.data.local.database.model.File;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

/**
 * Access to tbl_file rows (received media); implemented by MessageDaoImpl.
 */
public interface MessageDao {
    long insert(File file);

    List<File> getFilesBySmsNo(String smsNo);

    int markUnreadBySmsNo(String smsNo);

    int markReadById(String id);

    int deleteById(String id);

    Flowable<List<File>> getAll();

    Single<Integer> unseenCount();

    int updatePath(String path, String id);
}
