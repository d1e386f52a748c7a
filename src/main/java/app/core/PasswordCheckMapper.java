/*
 * For each loaded UserInfo, returns the Publisher<Integer> that
 * PasscodeChangeDialog.verifyAndRemovePassword builds for the held dialog, so it fits a flatMap
 * step. A NoSuchAlgorithmException thrown inside apply reaches RxJava, which passes it downstream
 * as an error signal.
 */
package app.core;

import com.gallaren.messenger.data.local.database.model.UserInfo;

import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

import java.security.NoSuchAlgorithmException;

/**
 * Checks the entered old password against the loaded user row and removes the stored one.
 */
final class PasswordCheckMapper implements Function<UserInfo, Publisher<Integer>> {
    private final PasscodeChangeDialog owner;

    PasswordCheckMapper(PasscodeChangeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final Publisher<Integer> apply(UserInfo info) throws NoSuchAlgorithmException {
        return PasscodeChangeDialog.verifyAndRemovePassword(owner, info);
    }
}
