/*
 * Base view model that connects each instance to the shared AppComponent and keeps its RxJava
 * subscriptions in one CompositeDisposable, disposed in onCleared. The constructor starts two
 * background subscriptions. One counts tags and passes the count through IntegerMapper. The other
 * follows the latest UserInfo row, deduplicated, into UserInfoConsumer. fetchUserKey gives
 * subclasses a stream of hashed user credentials, and the static helpers seed the default tags
 * when the table is empty.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.os.PowerManager;

import com.gallaren.messenger.data.local.database.model.Tag;
import com.gallaren.messenger.data.local.database.model.UserInfo;
import com.gallaren.messenger.data.remote.restApi.model.TagModel;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.flowable.FlowableCreate;
import io.reactivex.internal.operators.flowable.FlowableInternalHelper;
import io.reactivex.internal.operators.flowable.FlowableSubscribeOn;

import org.reactivestreams.Publisher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class UserViewModel<S> extends AppViewModel {
    public UserInfo userInfo;
    public final CompositeDisposable disposables;

    public final SchedulerProvider schedulerProvider;
    public PowerManager.WakeLock wakeLock;
    public AppComponent appComponent;
    public WeakReference<S> weakView;

    public UserViewModel(Application application) {
        super(application);
        // The first view model creates the shared AppComponent, and later ones reuse it.
        if (AppComponent.instance == null) {
            AppComponent.instance = new AppComponent(application);
        }
        appComponent = AppComponent.instance;
        schedulerProvider = new DateConverter.AppSchedulerProvider();
        disposables = new CompositeDisposable();
        new StringCipher();

        // Seeds the default tags when the tag table is empty
        Flowable tagCount = appComponent.database.tagDao().countTags();
        Scheduler ioScheduler = schedulerProvider.io();
        if (ioScheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        boolean nonScheduledRequests = !(tagCount instanceof FlowableCreate);
        // flatMap uses Flowable.bufferSize() for both concurrency and prefetch. The subscriber
        // ignores values and requests without limit. With Functions.ON_ERROR_MISSING, an error
        // goes to RxJavaPlugins' global handler instead of being handled here.
        disposables.add(new FlowableSubscribeOn<>(tagCount, ioScheduler, nonScheduledRequests)
                .flatMap(new IntegerMapper(this), false, Flowable.bufferSize(), Flowable.bufferSize())
                .subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION,
                        FlowableInternalHelper.RequestMax.INSTANCE));

        // userInfo starts as an empty object, so it is non-null before any row arrives.
        userInfo = new UserInfo();
        Flowable user = appComponent.database.userInfoDao().getLatestUserInfo();
        // distinctUntilChanged drops consecutive equal rows, so an unchanged user is not delivered
        // twice in a row.
        Flowable wrappedUser = user.distinctUntilChanged();
        Scheduler userScheduler = schedulerProvider.io();
        if (userScheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        // Passing true moves upstream requests onto the io worker as well.
        disposables.add(new FlowableSubscribeOn(wrappedUser, userScheduler, true)
                .subscribe(new UserInfoConsumer(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION,
                        FlowableInternalHelper.RequestMax.INSTANCE));
    }

    /**
     * Returns 1 on success and 0 if insertAll throws. The exception is swallowed, so the seeding
     * stream still completes normally.
     */
    private Integer saveTags(List tags) {
        try {
            appComponent.database.tagDao().insertAll(tags);
        } catch (Exception throwable) {
            return 0;
        }
        return 1;
    }

    /**
     * Disposing stops both constructor subscriptions and anything else added to disposables.
     */
    @Override
    public final void onCleared() {
        disposables.dispose();
        super.onCleared();
    }

    public final boolean isOnline() {
        return appComponent.isConnected();
    }

    /**
     * Each call builds a new stream. The latest user row, deduplicated and subscribed on the
     * computation scheduler, is mapped by UserCredentialsMapper to a hash of phone number plus
     * password, so a changed user row yields a new key.
     */
    public final Flowable<String> fetchUserKey() {
        Flowable user = appComponent.database.userInfoDao().getLatestUserInfo();
        Flowable wrappedUser = user.distinctUntilChanged();
        Scheduler scheduler = schedulerProvider.computation();
        if (scheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        return new FlowableSubscribeOn<>(wrappedUser, scheduler, true)
                .flatMap(UserCredentialsMapper.INSTANCE, false, Flowable.bufferSize(), Flowable.bufferSize());
    }

    /**
     * Any lock already held is released before a new one replaces it, so repeated calls don't
     * stack locks. The new lock turns the screen on, keeps it fully on and has no timeout, so it
     * stays held until released.
     */
    public final void acquireWakeLock(Context context) {
        if (wakeLock != null)
            wakeLock.release();

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "WakeLock");
        wakeLock.acquire();
    }

    /**
     * A count of 0 builds one Tag per entry of the TagModel default map and inserts them on
     * subscription through TagListCallable. Any other count emits 1 without touching the table.
     */
    static Publisher insertDefaultTagsIfEmpty(UserViewModel viewModel, Integer tagCount) {
        if (tagCount.intValue() == 0) {
            Map<String, String> defaultTag = new TagModel(true).getDefaultTag();
            List tags = new ArrayList<>();
            for (Map.Entry<String, String> entry : defaultTag.entrySet()) {
                tags.add(new Tag(entry.getKey(), entry.getValue()));
            }
            return Flowable.fromCallable(new TagListCallable(viewModel, tags));
        }
        return Flowable.just(Integer.valueOf(1));
    }

    /**
     * Static bridge that lets TagListCallable reach the private saveTags.
     */
    static Integer persistTags(UserViewModel viewModel, List tags) {
        return viewModel.saveTags(tags);
    }

}
