package app.core;

import com.gallaren.messenger.data.local.database.model.UserInfo;

/**
 * Passes a loaded object on to the fragment's updateUserInfo.
 */
final class UserInfoCallback implements DataConsumer {
    private final PasswordFingerprintFragment owner;


    public UserInfoCallback(final PasswordFingerprintFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(final Object object) {
        // Throws ClassCastException if the object is not a UserInfo.
        PasswordFingerprintFragment.updateUserInfo(this.owner, (UserInfo) object);
    }
}
