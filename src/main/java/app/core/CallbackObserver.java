/*
 * Subscribes to an RxJava Single and routes its single outcome to a success or an error callback,
 * keeping the upstream Disposable in the AtomicReference it extends. Each terminal signal first
 * marks the reference disposed and then runs its callback. An exception thrown by a callback goes
 * to RxJavaPlugins.onError instead of back to the source; a failing error callback is reported
 * together with the original error.
 */
package app.core;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.concurrent.atomic.AtomicReference;

public final class CallbackObserver<T> extends AtomicReference<Disposable> implements SingleObserver<T>, Disposable {

    private Consumer<? super T> onSuccessAction;
    private Consumer<? super Throwable> onErrorAction;

    public CallbackObserver(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        this.onSuccessAction = onSuccess;
        this.onErrorAction = onError;
    }

    @Override
    public final void onError(Throwable value) {
        // Marked disposed before the callback runs, so isDisposed is already true inside the
        // callback and a later dispose() does not reach the upstream.
        lazySet(DisposableHelper.DISPOSED);
        try {
            onErrorAction.accept(value);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(new CompositeException(value, e));
        }
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // DisposableHelper.set disposes the incoming Disposable if this observer was already
        // disposed.
        DisposableHelper.set(this, d);
    }

    @Override
    public final void onSuccess(T value) {
        lazySet(DisposableHelper.DISPOSED);
        try {
            onSuccessAction.accept(value);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            RxJavaPlugins.onError(ex);
        }
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public final boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

}
