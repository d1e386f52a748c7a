/*
 * Minimal base for push sources. subscribe sends every observer to subscribeActual, and
 * fromCallable builds an ObservableFromCallable around a supplier.
 */
package app.core;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.exceptions.Exceptions;
import java.util.concurrent.Callable;

public abstract class Observable2<T> implements ObservableSource<T> {

	public static <T> Observable2<T> fromCallable(Callable<? extends T> supplier) {
		// The null supplier is rejected when the source is built, not later at subscription.
		if (supplier == null) {
			throw new NullPointerException("callable is null");
		}
		return new ObservableFromCallable<T>(supplier);
	}

	@Override
	public final void subscribe(Observer<? super T> observer) {
		try {
			subscribeActual(observer);
		} catch (NullPointerException ex) {
			// Rethrown unchanged so that an existing NullPointerException is not wrapped a second
			// time.
			throw ex;
		} catch (Throwable ex) {
			// Report the failure, then rethrow it wrapped in a NullPointerException
			Exceptions.throwIfFatal(ex);
			NullPointerException npe = new NullPointerException("subscribeActual failed");
			npe.initCause(ex);
			throw npe;
		}
	}

	protected abstract void subscribeActual(Observer<? super T> observer);
}
