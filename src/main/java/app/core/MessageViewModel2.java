/*
 * Builds a paged, searchable stream of decrypted messages from the local push table. fetchMessages
 * picks the tag-filtered or the plain DAO query. It combines the query's latest rows with the
 * latest key, which DecryptFunction builds from the stored key and the hashed user credentials,
 * and MessagesCombiner turns both into MessageModel lists. The query is subscribed on the io
 * scheduler and delivered on the ui scheduler. The static helpers convert Push rows to models,
 * collect a push's tags and delete a push by id.
 */
package app.core;

import android.app.Application;

import com.gallaren.messenger.data.local.database.model.Push;
import com.gallaren.messenger.data.local.database.model.PushTag;
import com.gallaren.messenger.data.local.database.model.Tag;
import com.gallaren.messenger.data.remote.restApi.model.MessageModel;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.flowable.FlowableCreate;
import io.reactivex.internal.operators.flowable.FlowableObserveOn;
import io.reactivex.internal.operators.flowable.FlowableSubscribeOn;

import java.util.ArrayList;
import java.util.List;

public class MessageViewModel2 extends UserViewModel {
    public MessageViewModel2(Application application) {
        super(application);
    }

    /**
     * Every argument is a string. An empty phrase or empty tag ids means no filter, and an empty
     * page, page size or date becomes 0, so page "" is passed as 0. Non-numeric text makes
     * parseLong or parseInt throw NumberFormatException before any stream is built.
     */
    public final Flowable<List<MessageModel>> fetchMessages(String page, String pageSize, String startDate, String endDate, String phrase, String tagIds) {
        String criteria;
        // A non-empty phrase is wrapped in % wildcards, so "hi" becomes "%hi%". An empty phrase is
        // passed unchanged.
        if (!phrase.equals("")) {
            criteria = "%" + phrase + "%";
        } else {
            criteria = phrase;
        }

        // With tag ids, the id-filtered searchPushesByTags is used. Otherwise searchPushes is
        // used.
        if (!tagIds.equals("")) {
            // Comma-separated ids such as "3, 7" become [3, 7].
            ArrayList<Integer> tagIdList = parseTagIds(tagIds);
            // combineLatest emits once both the query and the key stream have emitted, then again
            // whenever either one emits, so new rows or a changed user key produce a fresh message
            // list.
            Flowable messages = Flowable.combineLatest(appComponent.database.pushDao()
                            .searchPushesByTags(Long.parseLong(startDate.equals("") ? "0" : startDate),
                                    Long.parseLong(endDate.equals("") ? "0" : endDate),
                                    Integer.parseInt(page.equals("") ? "0" : page),
                                    Integer.parseInt(pageSize.equals("") ? "0" : pageSize),
                                    criteria,
                                    tagIdList),
                            Flowable.combineLatest(appComponent.database.userInfoDao().getKeyEnDe(),
                                    fetchUserKey(),
                                    new DecryptFunction()
                            ), new MessagesCombiner(this));
            Scheduler ioScheduler = schedulerProvider.io();
            if (ioScheduler == null) {
                throw new NullPointerException("scheduler is null");
            }
            // The flag is computed the same way Flowable.subscribeOn computes it, so upstream
            // requests move to the io worker except for FlowableCreate sources.
            boolean nonScheduledRequests = !(messages instanceof FlowableCreate);
            FlowableSubscribeOn subscribed = new FlowableSubscribeOn<>(messages, ioScheduler, nonScheduledRequests);
            Scheduler uiScheduler = schedulerProvider.ui();
            int bufferSize = Flowable.bufferSize();
            if (uiScheduler == null) {
                throw new NullPointerException("scheduler is null");
            }
            // FlowableObserveOn needs a positive prefetch; Flowable.bufferSize() is used for it.
            ObjectHelper.verifyPositive(bufferSize, "bufferSize");
            // With delayError false, an error reaches the subscriber on the ui thread ahead of any
            // items still queued.
            return new FlowableObserveOn<>(subscribed, uiScheduler, false, bufferSize);
        }

        Flowable messages = Flowable.combineLatest(
                appComponent.database.pushDao()
                        .searchPushes(Long.parseLong(startDate.equals("") ? "0" : startDate),
                                Long.parseLong(endDate.equals("") ? "0" : endDate),
                                Integer.parseInt(page.equals("") ? "0" : page),
                                Integer.parseInt(pageSize.equals("") ? "0" : pageSize),
                                criteria),
                Flowable.combineLatest(
                        appComponent.database.userInfoDao().getKeyEnDe(),
                        fetchUserKey(),
                        new DecryptFunction()
                ), new MessagesCombiner(this));
        Scheduler ioScheduler = schedulerProvider.io();
        if (ioScheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        // The untagged branch is built the same way; only the DAO query differs.
        boolean nonScheduledRequests = !(messages instanceof FlowableCreate);
        FlowableSubscribeOn subscribed = new FlowableSubscribeOn<>(messages, ioScheduler, nonScheduledRequests);
        Scheduler uiScheduler = schedulerProvider.ui();
        int bufferSize = Flowable.bufferSize();
        if (uiScheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        ObjectHelper.verifyPositive(bufferSize, "bufferSize");
        return new FlowableObserveOn<>(subscribed, uiScheduler, false, bufferSize);
    }

    /**
     * Splits on commas and trims each part. An empty part, such as the one in "3,,7", makes
     * Integer.parseInt throw NumberFormatException.
     */
    private static ArrayList<Integer> parseTagIds(String tagIds) {
        String[] parts = tagIds.split(",");
        ArrayList<Integer> ids = new ArrayList<>();
        for (String part : parts)
            ids.add(Integer.parseInt(part.trim()));
        return ids;
    }

    /**
     * Raw lists are used, so every element is cast to Push. The message text is decrypted with
     * key, and the other fields are copied as strings through String.valueOf.
     */
    static List toMessageModels(List pushes, String key) {
        List models = new ArrayList<>();
        for (Push push : (List<Push>) pushes) {
            MessageModel model = new MessageModel();
            model.setpush_message(StringCipher.decrypt(push.getMessage(), key));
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
     * Collects the tags linked to pushId. For each link row with that push id, every tag whose id
     * equals the link's tag id is added, so duplicate link rows give duplicate tags. The work
     * grows with links times tags, and a null pushId throws on unboxing.
     */
    static List filterTags(Integer pushId, List pushTags, List tags) {
        List matched = new ArrayList<>();
        for (PushTag pushTag : (List<PushTag>) pushTags) {
            if (pushTag.getPushId() == pushId.intValue()) {
                for (Tag tag : (List<Tag>) tags) {
                    if (pushTag.getTagId() == tag.getId()) {
                        matched.add(tag);
                    }
                }
            }
        }
        return matched;
    }

    /**
     * Deletes on the calling thread and always returns 1, whether or not a row matched.
     */
    static Integer deletePush(MessageViewModel2 viewModel, String id) {
        viewModel.appComponent.database.pushDao().deleteById(id);
        return 1;
    }

}
