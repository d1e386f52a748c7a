/*
 * The constructor does all the work: it copies the base class's component, schedulers and
 * application into public fields, loads the latest user row and derives the message key from that
 * row with StringMapper. The screen and the survey tasks read these fields directly.
 */
package app.core;

import android.app.Application;
import android.content.Context;

import com.gallaren.messenger.data.local.database.model.UserInfo;

import java.lang.ref.WeakReference;

/**
 * SurveyActivity's view model: the survey shown, the registered user and the message key that
 * decrypts the survey's options.
 */
public class SurveyAnswerViewModel extends UserViewModel<SurveyView> {

    /**
     * Weak, so the view model does not keep a finished activity alive; consumers call get() when a
     * result arrives.
     */
    public WeakReference<SurveyView> activity;
    public SurveyData surveyData;
    public final AppComponent repository;
    public final SchedulerProvider schedulers;
    public final Context context;
    public final UserInfo user;
    public final String secretKey;

    public SurveyAnswerViewModel(Application application) {
        super(application);
        repository = appComponent;
        schedulers = schedulerProvider;
        context = application;
        // Read at once: the main thread does not wait for Room's query threads.
        user = appComponent.database.userInfoDao().findLatestUserInfo().get(0);
        // Computed once here; a later change of the stored password is not seen until a new view
        // model is built.
        secretKey = StringMapper.INSTANCE.apply(user);
    }

    public final boolean isNetworkConnected() {
        return isOnline();
    }
}
