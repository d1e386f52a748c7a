/*
 * Stateless mapper, shared through INSTANCE, that turns a UserInfo into a one-item Flowable. The
 * item is HashUtil.hash of the phone number followed directly by the password. Any input that is
 * not a UserInfo fails the cast with ClassCastException.
 */
package app.core;

import com.gallaren.messenger.data.local.database.model.UserInfo;

import io.reactivex.Flowable;

final class UserCredentialsMapper implements Mapper {

	public static final UserCredentialsMapper INSTANCE = new UserCredentialsMapper();

	public UserCredentialsMapper() {
	}
	
	@Override
    public final Object apply(Object userInfo) throws Exception {
        UserInfo user = (UserInfo) userInfo;
        StringBuilder joinString = new StringBuilder();
        joinString.append(user.getPhonenumber()).append(user.getPassword());
        return Flowable.just(HashUtil.hash(joinString.toString()));
    }
}
