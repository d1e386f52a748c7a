/*
 * Serves the push-message screens from the local database. Construction waits for the user's
 * message key. getMessages turns each list of stored pushes emitted by the DAO into MessageModel
 * objects decrypted with that key. deleteMessage does its database work on the io scheduler, while
 * markAsRead calls the DAO on the caller's thread. The static helpers each wrap one DAO call and
 * take the view model as an argument.
 */
package app.core;

import android.app.Application;
import android.media.MediaPlayer;

import com.gallaren.messenger.data.local.database.model.Push;
import com.gallaren.messenger.data.local.database.model.PushTag;
import com.gallaren.messenger.data.local.database.model.Tag;
import com.gallaren.messenger.data.remote.restApi.model.MessageModel;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.flowable.FlowableCreate;
import io.reactivex.internal.operators.flowable.FlowableInternalHelper;
import io.reactivex.internal.operators.flowable.FlowableMap;
import io.reactivex.internal.operators.flowable.FlowableSubscribeOn;

import java.util.ArrayList;
import java.util.List;

/**
 * messageKey is decrypted once in the constructor, while messages are mapped from PushDao each time
 * getMessages is subscribed.
 */
public class PushViewModel extends UserViewModel {
    String messageKey = "";
    public MediaPlayer player;

    public PushViewModel(Application app) {
        super(app);
        // combineLatest emits only after both the stored key stream and fetchUserKey have emitted,
        // passing each pair through DecryptFunction.
        Flowable messageKeys = Flowable.combineLatest(this.appComponent.database.userInfoDao().getKeyEnDe(), fetchUserKey(), new DecryptFunction());
        Scheduler scheduler = this.schedulerProvider.io();
        if (scheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        // Matches what Flowable.subscribeOn computes: for a source built with create, requests are
        // not moved onto the scheduler.
        boolean requestOn = !(messageKeys instanceof FlowableCreate);
        // blockingFirst holds the constructing thread until the decrypted key emits once; the
        // string result is later passed to StringCipher.decrypt for every message.
        this.messageKey = new FlowableSubscribeOn<>(messageKeys, scheduler, requestOn).blockingFirst().toString();
    }

    public Flowable<List<MessageModel>> getMessages() {
        // Every list the DAO stream emits is mapped again, so later database changes produce fresh
        // model lists.
        return new FlowableMap<>(this.appComponent.database.pushDao().getUntypedPushes(), new MessageListMapper(this));
    }

    public final void markAsRead(String id) {
        // Runs synchronously on the calling thread, and the DAO's return value is discarded.
        this.appComponent.database.pushDao().markReadById(id);
    }

    public final void deleteMessage(String id) {
        Flowable source = Flowable.create(new DeleteMessageSource(this, id), BackpressureStrategy.BUFFER);
        Scheduler scheduler = this.schedulerProvider.io();
        if (scheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        // Requests without limit and ignores items and completion; errors go to RxJava's global
        // error handler. Adding the subscription to disposables lets it be cleared together with
        // the view model.
        this.disposables.add(new FlowableSubscribeOn(source, scheduler, true).subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE));
    }

    static List toMessageModels(PushViewModel viewModel, List pushes) {
        List models = new ArrayList<>();
        for (Push push : (List<Push>) pushes) {
            MessageModel model = new MessageModel();
            // Uses the key decrypted in the constructor; the other fields are turned into text
            // with String.valueOf, so any null object value becomes the text null.
            model.setpush_message(StringCipher.decrypt(push.getMessage(), viewModel.messageKey));
            model.setId(String.valueOf(push.getId()));
            model.setdatetime(String.valueOf(push.getDatetime()));
            model.setpersianDate(String.valueOf(push.getPersianDate()));
            model.setwas_read(String.valueOf(push.getWas_read()));
            model.setComment(String.valueOf(push.getComment()));
            models.add(model);
        }
        return models;
    }

    /**
     * Keeps input order and does not remove duplicates. Example: for pushTags (push 3, tag 1),
     * (push 4, tag 2), (push 3, tag 2) and pushId 3, the result is tag 1 then tag 2. A null pushId
     * throws when it is unboxed.
     */
    static List tagsOfPush(Integer pushId, List pushTags, List tags) {
        List result = new ArrayList<>();
        for (PushTag pushTag : (List<PushTag>) pushTags) {
            if (pushTag.getPushId() == pushId.intValue()) {
                for (Tag tag : (List<Tag>) tags) {
                    if (pushTag.getTagId() == tag.getId()) {
                        result.add(tag);
                    }
                }
            }
        }
        return result;
    }

    static Integer markRead(PushViewModel viewModel, String id) {
        return viewModel.appComponent.database.pushDao().markReadById(id);
    }

    /**
     * Returns 1 regardless of how many rows were deleted; deletePush and updatePush below do the
     * same.
     */
    static Integer clearPushTags(PushViewModel viewModel, String pushId) {
        viewModel.appComponent.database.pushTagDao().deleteByPushId(pushId);
        return 1;
    }

    static Integer deletePush(PushViewModel viewModel, String id) {
        viewModel.appComponent.database.pushDao().deleteById(id);
        return 1;
    }

    static Integer updatePush(PushViewModel viewModel, Integer id, String comment) {
        viewModel.appComponent.database.pushDao().updateComment(id.intValue(), comment);
        return 1;
    }
}
