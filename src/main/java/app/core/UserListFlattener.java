/*
 * A shared, stateless flatMap step: each list becomes a Flowable of its rows in list order. An
 * empty list completes at once, so later steps see no item.
 */
package app.core;

import com.gallaren.messenger.data.local.database.model.UserInfo;

import org.reactivestreams.Publisher;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/**
 * Emits each row read by UniqueIdCallable; no row emits nothing.
 */
final class UserListFlattener implements Function<List<UserInfo>, Publisher<UserInfo>> {
    public static final UserListFlattener INSTANCE = new UserListFlattener();

    @Override
    public final Publisher<UserInfo> apply(List<UserInfo> users) {
        return Flowable.fromIterable(users);
    }
}
