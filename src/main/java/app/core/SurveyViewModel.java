/*
 * Reads stored push surveys from tbl_ps and turns each row into a display-ready SurveyData. The
 * JSON and the title are decrypted with the message key from NotificationStore. The view model can
 * also mark a survey read.
 */
package app.core;

import android.app.Application;

import com.gallaren.messenger.data.local.database.model.PushSurvey;
import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The Survey tab's view model: the stored surveys of tbl_ps, newest first, as SurveyData.
 */
public class SurveyViewModel extends UserViewModel {

    public SurveyViewModel(Application app) {
        super(app);
    }

    /**
     * Return the inherited disposables, scheduler provider and app component, so callers can share
     * the view model's schedulers and its disposable container.
     */
    public final CompositeDisposable getDisposables() {
        return disposables;
    }

    public final SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    public final AppComponent getDataManager() {
        return appComponent;
    }

    /**
     * Emits the list again on every change to tbl_ps. Each row keeps the survey's JSON encrypted
     * with the message key, whose description and choices are encrypted with the same key.
     */
    public Flowable<List<SurveyData>> getMessages() {
        return appComponent.database.pushSurveyDao().getAll().map(rows -> {
            // The key is read inside map, so each emission of tbl_ps uses the key current at that
            // moment rather than one fixed at subscription.
            String key = userKey(appComponent);
            List<SurveyData> surveys = new ArrayList<>();
            for (PushSurvey row : rows) {
                surveys.add(toSurveyData(row, key));
            }
            return surveys;
        });
    }

    public final void markSurveyRead(String id) {
        // Runs the update synchronously on the caller's thread.
        appComponent.database.pushSurveyDao().markRead(id);
    }

    /** The message key, which the MQTT store keeps pushed surveys under. */
    static String userKey(AppComponent appComponent) {
        return NotificationStore.getInstance(appComponent.context).getUniqueId();
    }

    static SurveyData toSurveyData(PushSurvey row, String key) {
        // The row's message is decrypted to JSON first, and Gson fills questionType, description,
        // choices and the other JSON fields. The lines below then add the row's own columns on
        // top.
        SurveyData survey = new Gson().fromJson(StringCipher.decrypt(row.getMessage(), key), SurveyData.class);
        survey.id = String.valueOf(row.getId());
        survey.surveyId = survey.id;
        survey.questionId = row.getSmsno();
        survey.status = row.getWasread();
        // A null datetime becomes ""; every other value is kept as stored.
        survey.date = row.getDatetime() == null ? "" : row.getDatetime();
        survey.number = row.getPersiandate();
        survey.answer = row.getAnswers();
        survey.message = new SurveyData.Text();
        survey.message.text = StringCipher.decrypt(survey.title, key);
        survey.question = new SurveyData.Question();
        // The question shows the same decrypted title as the message.
        survey.question.text = survey.message.text;
        survey.question.options = survey.choices;
        survey.question.type = survey.questionType;
        return survey;
    }
}
