/*
 * RxJava consumer that casts each emitted item to PayamResanResponse and passes it, with its
 * presenter, to OtpRegisterPresenter.onUserRegistered. An item of another type throws
 * ClassCastException.
 */
package app.core;

import io.reactivex.functions.Consumer;
import com.gallaren.messenger.data.remote.restApi.model.PayamResanResponse;

final class MessageResponseConsumer implements Consumer {
	private final OtpRegisterPresenter owner;

	public MessageResponseConsumer(final OtpRegisterPresenter owner) {
		this.owner = owner;
	}

	@Override
	public final void accept(final Object response) {
		OtpRegisterPresenter.onUserRegistered(this.owner, (PayamResanResponse)response);
	}
}
