/*
 * Defers OtpRegisterPresenter.saveUserInfo for the held presenter and row until call() runs and
 * returns its result, so the insert happens on the thread that invokes call.
 */
package app.core;

import com.gallaren.messenger.data.local.database.model.UserInfo;

import java.util.concurrent.Callable;

/**
 * Inserts the registered user's row.
 */
final class SaveUserInfoCallable implements Callable {
    private final OtpRegisterPresenter presenter;
    private final UserInfo info;

    public SaveUserInfoCallable(OtpRegisterPresenter presenter, UserInfo info) {
        this.presenter = presenter;
        this.info = info;
    }

    @Override
    public final Object call() {
        return OtpRegisterPresenter.saveUserInfo(presenter, info);
    }
}
