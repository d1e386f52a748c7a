/*
 * Tag storage: Flowable reads for the tag list and count, plain writes, and an insert whose Single
 * yields a Long.
 */
package app.core;

import com.gallaren.messenger.data.local.database.model.Tag;

import io.reactivex.Flowable;
import io.reactivex.Single;
import java.util.List;

public interface TagDao {
    Flowable<List<Tag>> getAllTags();

    void insert(Tag tag);

    void update(Tag tag);

    Single<Long> insertTag(Tag tag);

    void insertAll(List<Tag> tags);

    Flowable<Integer> countTags();

    void deleteByName(String tagName);

}
