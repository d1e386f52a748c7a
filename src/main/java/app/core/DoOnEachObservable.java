/*
 * Wraps a Flowable so caller-supplied callbacks run on each item, on error, on completion and
 * after termination, around the signals passed downstream. subscribeActual picks one of two nearly
 * identical subscriber wrappers, depending on whether the downstream is a ConditionalSubscriber,
 * so that tryOnNext can be passed through. Without fusion, onNext, onError and onComplete run the
 * callbacks and then forward. Once queue fusion is negotiated, the downstream pulls items through
 * poll, and the callbacks run there instead. A failing item or completion callback becomes an
 * error signal via fail. A failing error callback is merged with the original error, and an
 * after-terminate failure goes to the global RxJavaPlugins handler because downstream has already
 * terminated.
 */
package app.core;

import io.reactivex.Flowable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.fuseable.ConditionalSubscriber;
import io.reactivex.internal.subscribers.BasicFuseableConditionalSubscriber;
import io.reactivex.internal.subscribers.BasicFuseableSubscriber;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;

public final class DoOnEachObservable<T> extends SourceOperator<T, T> {
    /**
     * The four callbacks are invoked without null checks, so callers must pass a non-null value
     * for each.
     */
    private Consumer<? super T> onNextConsumer;
    private Consumer<? super Throwable> onErrorConsumer;
    private Action onCompleteAction;
    private Action onAfterTerminateAction;

    public DoOnEachObservable(Flowable<T> source, Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete, Action onAfterTerminate) {
        super(source);
        this.onNextConsumer = onNext;
        this.onErrorConsumer = onError;
        this.onCompleteAction = onComplete;
        this.onAfterTerminateAction = onAfterTerminate;
    }

    @Override
    protected final void subscribeActual(Subscriber<? super T> subscriber) {
        // A conditional downstream gets the conditional wrapper so its tryOnNext path and return
        // value are kept; any other subscriber gets the plain wrapper.
        if (subscriber instanceof ConditionalSubscriber) {
            this.source.subscribe(new DoOnEachConditionalSubscriber((ConditionalSubscriber) subscriber, this.onNextConsumer, this.onErrorConsumer, this.onCompleteAction, this.onAfterTerminateAction));
        } else {
            this.source.subscribe(new DoOnEachSubscriber(subscriber, this.onNextConsumer, this.onErrorConsumer, this.onCompleteAction, this.onAfterTerminateAction));
        }
    }

    /**
     * Forwards to a ConditionalSubscriber, adding tryOnNext on top of the shared callback logic.
     */
    static final class DoOnEachConditionalSubscriber<T> extends BasicFuseableConditionalSubscriber<T, T> {
        private Consumer<? super T> onNextConsumer;
        private Consumer<? super Throwable> onErrorConsumer;
        private Action onCompleteAction;
        private Action onAfterTerminateAction;

        DoOnEachConditionalSubscriber(ConditionalSubscriber<? super T> downstream, Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete, Action onAfterTerminate) {
            super(downstream);
            this.onNextConsumer = onNext;
            this.onErrorConsumer = onError;
            this.onCompleteAction = onComplete;
            this.onAfterTerminateAction = onAfterTerminate;
        }

        @Override
        public final void onNext(T t) {
            // done is set once a terminal signal has been handled, so late items are dropped
            // silently.
            if (!this.done) {
                // A nonzero sourceMode means fusion is active: this call only tells downstream
                // that data is ready, and the real item and its callback are handled when
                // downstream calls poll.
                if (this.sourceMode != 0) {
                    this.downstream.onNext(null);
                    return;
                }
                // The callback runs before forwarding, so an exception keeps the item from
                // reaching downstream; fail cancels upstream and routes into onError, which then
                // runs the error and after-terminate callbacks.
                try {
                    this.onNextConsumer.accept(t);
                } catch (Throwable error) {
                    fail(error);
                    return;
                }
                this.downstream.onNext(t);
            }
        }

        @Override
        public final boolean tryOnNext(T t) {
            // Returning false tells upstream the item was not consumed, both after termination and
            // when the callback throws; otherwise the downstream's own answer is returned.
            if (this.done) {
                return false;
            }
            try {
                this.onNextConsumer.accept(t);
            } catch (Throwable error) {
                fail(error);
                return false;
            }
            return this.downstream.tryOnNext(t);
        }

        @Override
        public final void onError(Throwable error) {
            boolean forwardOriginal = true;
            // A second error after termination goes to the global handler, so downstream sees at
            // most one terminal signal.
            if (this.done) {
                RxJavaPlugins.onError(error);
                return;
            }
            // done is set before the callback runs, so any onNext, onError or onComplete it
            // triggers re-entrantly is ignored.
            this.done = true;
            try {
                this.onErrorConsumer.accept(error);
            } catch (Throwable callbackError) {
                // Fatal VM errors are rethrown here instead of being wrapped.
                Exceptions.throwIfFatal(callbackError);
                forwardOriginal = false;
                // Downstream receives both throwables together; for example, an original
                // IOException plus the callback's IllegalStateException arrive as one
                // CompositeException, and the plain error is then skipped.
                this.downstream.onError(new CompositeException(error, callbackError));
            }
            if (forwardOriginal) {
                this.downstream.onError(error);
            }
            // Runs only after downstream has been told, so its failure cannot be delivered there
            // and goes to the global handler.
            try {
                this.onAfterTerminateAction.run();
            } catch (Throwable terminateError) {
                Exceptions.throwIfFatal(terminateError);
                RxJavaPlugins.onError(terminateError);
            }
        }

        @Override
        public final void onComplete() {
            if (!this.done) {
                try {
                    // The completion callback runs before done is set, so that if it throws, fail
                    // can still reach onError and deliver an error instead of completion.
                    this.onCompleteAction.run();
                } catch (Throwable error) {
                    fail(error);
                    return;
                }
                // done is set only after the callback succeeded, then downstream completes, then
                // the after-terminate action runs.
                this.done = true;
                this.downstream.onComplete();
                try {
                    this.onAfterTerminateAction.run();
                } catch (Throwable terminateError) {
                    Exceptions.throwIfFatal(terminateError);
                    RxJavaPlugins.onError(terminateError);
                }
            }
        }

        @Override
        public final int requestFusion(int mode) {
            // Offers the requested fusion mode to the upstream queue, but refuses when downstream
            // asks for a thread boundary, so the callbacks are not moved onto the consumer's
            // thread.
            return transitiveBoundaryFusion(mode);
        }

        /**
         * Fused pull path: every callback that onNext, onError or onComplete would run must run
         * here instead, because those signals do not carry items in fused mode.
         */
        @Override
        public final T poll() {
            try {
                Object value;
                try {
                    // An exception from the upstream queue runs the error callback first and is
                    // then rethrown; checked exceptions are wrapped by wrapOrThrow.
                    value = this.qs.poll();
                } catch (Throwable error) {
                    Exceptions.throwIfFatal(error);
                    try {
                        this.onErrorConsumer.accept(error);
                    } catch (Throwable callbackError) {
                        // If the error callback itself fails, both throwables are thrown together.
                        throw new CompositeException(error, callbackError);
                    }
                    throw ExceptionHelper.wrapOrThrow(error);
                }
                if (value != null) {
                    try {
                        // A throwing item callback runs the error callback and then rethrows; the
                        // finally block runs the after-terminate action whether the error callback
                        // succeeds or throws.
                        this.onNextConsumer.accept((T) value);
                    } catch (Throwable error) {
                        try {
                            Exceptions.throwIfFatal(error);
                            try {
                                this.onErrorConsumer.accept(error);
                            } catch (Throwable callbackError) {
                                throw new CompositeException(error, callbackError);
                            }
                            throw ExceptionHelper.wrapOrThrow(error);
                        } finally {
                            this.onAfterTerminateAction.run();
                        }
                    }
                    this.onAfterTerminateAction.run();
                } else if (this.sourceMode == 1) {
                    this.onCompleteAction.run();
                    this.onAfterTerminateAction.run();
                }
                return (T) value;
            } catch (Throwable error) {
                // Lets checked exceptions thrown by the Action callbacks leave poll, which
                // declares none.
                throw rethrowUnchecked(error);
            }
        }

        // Rethrows any throwable without declaring it.
        private static <E extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws E {
            // The cast to E is erased at runtime, so the original throwable is thrown unchanged,
            // with no ClassCastException.
            throw (E) thrown;
        }
    }

    /**
     * Same callback logic as the conditional wrapper, for downstreams that are not
     * ConditionalSubscriber, so it has no tryOnNext.
     */
    static final class DoOnEachSubscriber<T> extends BasicFuseableSubscriber<T, T> {
        private Consumer<? super T> onNextConsumer;
        private Consumer<? super Throwable> onErrorConsumer;
        private Action onCompleteAction;
        private Action onAfterTerminateAction;

        DoOnEachSubscriber(Subscriber<? super T> subscriber, Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete, Action onAfterTerminate) {
            super(subscriber);
            this.onNextConsumer = onNext;
            this.onErrorConsumer = onError;
            this.onCompleteAction = onComplete;
            this.onAfterTerminateAction = onAfterTerminate;
        }

        @Override
        public final void onNext(T t) {
            if (!this.done) {
                // As in the conditional wrapper, nonzero sourceMode means the item will be fetched
                // and processed later through poll.
                if (this.sourceMode != 0) {
                    this.downstream.onNext(null);
                    return;
                }
                try {
                    this.onNextConsumer.accept(t);
                } catch (Throwable error) {
                    fail(error);
                    return;
                }
                this.downstream.onNext(t);
            }
        }

        @Override
        public final void onError(Throwable error) {
            boolean forwardOriginal = true;
            // Errors after termination bypass downstream and the callbacks, going only to the
            // global handler.
            if (this.done) {
                RxJavaPlugins.onError(error);
                return;
            }
            this.done = true;
            try {
                this.onErrorConsumer.accept(error);
            } catch (Throwable callbackError) {
                Exceptions.throwIfFatal(callbackError);
                forwardOriginal = false;
                // The callback's failure is combined with the original error, and the original
                // alone is not sent afterwards.
                this.downstream.onError(new CompositeException(error, callbackError));
            }
            if (forwardOriginal) {
                this.downstream.onError(error);
            }
            try {
                this.onAfterTerminateAction.run();
            } catch (Throwable terminateError) {
                Exceptions.throwIfFatal(terminateError);
                RxJavaPlugins.onError(terminateError);
            }
        }

        @Override
        public final void onComplete() {
            if (!this.done) {
                try {
                    // If the completion callback throws, the stream ends with that error instead
                    // of completing.
                    this.onCompleteAction.run();
                } catch (Throwable error) {
                    fail(error);
                    return;
                }
                this.done = true;
                this.downstream.onComplete();
                try {
                    this.onAfterTerminateAction.run();
                } catch (Throwable terminateError) {
                    Exceptions.throwIfFatal(terminateError);
                    RxJavaPlugins.onError(terminateError);
                }
            }
        }

        @Override
        public final int requestFusion(int mode) {
            // Fusion is granted only when upstream supports it and no thread boundary is
            // requested.
            return transitiveBoundaryFusion(mode);
        }

        @Override
        public final T poll() {
            try {
                Object value;
                try {
                    value = this.qs.poll();
                } catch (Throwable error) {
                    Exceptions.throwIfFatal(error);
                    try {
                        this.onErrorConsumer.accept(error);
                    } catch (Throwable callbackError) {
                        throw new CompositeException(error, callbackError);
                    }
                    throw ExceptionHelper.wrapOrThrow(error);
                }
                if (value != null) {
                    try {
                        this.onNextConsumer.accept((T) value);
                    } catch (Throwable error) {
                        try {
                            Exceptions.throwIfFatal(error);
                            try {
                                this.onErrorConsumer.accept(error);
                            } catch (Throwable callbackError) {
                                throw new CompositeException(error, callbackError);
                            }
                            throw ExceptionHelper.wrapOrThrow(error);
                        } finally {
                            this.onAfterTerminateAction.run();
                        }
                    }
                    this.onAfterTerminateAction.run();
                } else if (this.sourceMode == 1) {
                    this.onCompleteAction.run();
                    this.onAfterTerminateAction.run();
                }
                return (T) value;
            } catch (Throwable error) {
                // Throws any callback exception as-is, without wrapping checked ones.
                throw rethrowUnchecked(error);
            }
        }

        // Rethrows any throwable without declaring it.
        private static <E extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws E {
            throw (E) thrown;
        }
    }
}
