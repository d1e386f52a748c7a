/*
 * Runs a synchronous DAO query through the NotificationStore's settings field, so the result is
 * produced on whatever thread calls it. UserListFlattener then emits its rows one by one.
 */
package app.core;

import com.gallaren.messenger.data.local.database.model.UserInfo;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads the registered user's row (none before registration) on the thread that invokes it.
 */
final class UniqueIdCallable implements Callable<List<UserInfo>> {
    private final NotificationStore owner;

    UniqueIdCallable(NotificationStore store) {
        this.owner = store;
    }

    @Override
    public final List<UserInfo> call() {
        return owner.settings.database.userInfoDao().findLatestUserInfo();
    }
}
