package app.core;

import java.util.concurrent.Callable;

public final class ErrorCallableObservable<T> extends u180<T> {
    private Callable<? extends Throwable> callable;

    public ErrorCallableObservable(Callable<? extends Throwable> callable) {
        this.callable = callable;
    }

    @Override
    public final void ι(u131u1be<? super T> subscriber) {
        Throwable error;
        try {
            error = (Throwable) this.callable.call();
            if (error == null) {
                throw new NullPointerException("Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
            }
        } catch (Throwable callError) {
            error = callError;
            u29f.ı(error);
        }
        u4c0u454.ɩ(error, subscriber);
    }
}
