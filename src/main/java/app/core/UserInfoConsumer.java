/*
 * RxJava consumer that stores each emitted value, cast to UserInfo, in the owning UserViewModel's
 * userInfo field, replacing the previous value.
 */
package app.core;

import com.gallaren.messenger.data.local.database.model.UserInfo;

import io.reactivex.functions.Consumer;

final class UserInfoConsumer implements Consumer {
    private final UserViewModel owner;

    public UserInfoConsumer(UserViewModel userViewModel) {
        this.owner = userViewModel;
    }

    @Override
    public final void accept(Object value) {
        this.owner.userInfo = (UserInfo) value;
    }
}
