/*
 * Overrides getMessages so the list reads from pushDao().getTypedPushes(). Each emitted list of
 * pushes is turned into MessageModels by MessageListMapper, which calls back into this view model.
 */
package app.core;

import android.app.Application;

import com.gallaren.messenger.data.remote.restApi.model.MessageModel;

import io.reactivex.Flowable;
import io.reactivex.internal.operators.flowable.FlowableMap;

import java.util.List;

/**
 * The "Message" tab's view model: PushViewModel over the typed pushes (transactions, alerts).
 */
public class MessageViewModel extends PushViewModel {

    public MessageViewModel(Application app) {
        super(app);
    }

    @Override
    public Flowable<List<MessageModel>> getMessages() {
        return new FlowableMap<>(appComponent.database.pushDao().getTypedPushes(), new MessageListMapper(this));
    }
}
