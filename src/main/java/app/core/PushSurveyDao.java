/*
 * Declares the data access operations on stored PushSurvey records: inserting, changing read
 * state, deleting and updating answers by message number, a blocking lookup, and Flowable streams.
 */
package app.core;

import com.gallaren.messenger.data.local.database.model.PushSurvey;

import io.reactivex.Flowable;

import java.util.List;

public interface PushSurveyDao {
    void insert(PushSurvey pushSurvey);

    void markUnread(String msgNo);

    int markRead(String msgNo);

    void deleteById(String msgNo);

    int updateAnswers(String msgNo, String answers);

    List<PushSurvey> getBySmsno(String msgNo);

    Flowable<List<PushSurvey>> getAll();

    Flowable<List<String>> getAnswers(String msgNo);

    Flowable<String> getUnreadCount();
}
