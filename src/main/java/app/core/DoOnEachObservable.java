package app.core;

public final class DoOnEachObservable<T> extends u26du25f<T, T> {
    private u25fu25f<? super T> onNextConsumer;
    private u25fu25f<? super Throwable> onErrorConsumer;
    private u25fu3f3 onCompleteAction;
    private u25fu3f3 onAfterTerminateAction;

    public DoOnEachObservable(u180<T> source, u25fu25f<? super T> onNext, u25fu25f<? super Throwable> onError, u25fu3f3 onComplete, u25fu3f3 onAfterTerminate) {
        super(source);
        this.onNextConsumer = onNext;
        this.onErrorConsumer = onError;
        this.onCompleteAction = onComplete;
        this.onAfterTerminateAction = onAfterTerminate;
    }

    @Override
    public final void ι(u131u1be<? super T> subscriber) {
        if (subscriber instanceof u269u582) {
            this.ɩ.Ι(new DoOnEachConditionalSubscriber((u269u582) subscriber, this.onNextConsumer, this.onErrorConsumer, this.onCompleteAction, this.onAfterTerminateAction));
        } else {
            this.ɩ.Ι(new DoOnEachSubscriber(subscriber, this.onNextConsumer, this.onErrorConsumer, this.onCompleteAction, this.onAfterTerminateAction));
        }
    }

    static final class DoOnEachConditionalSubscriber<T> extends u43bu131<T, T> {
        private u25fu25f<? super T> onNextConsumer;
        private u25fu25f<? super Throwable> onErrorConsumer;
        private u25fu3f3 onCompleteAction;
        private u25fu3f3 onAfterTerminateAction;

        DoOnEachConditionalSubscriber(u269u582<? super T> downstream, u25fu25f<? super T> onNext, u25fu25f<? super Throwable> onError, u25fu3f3 onComplete, u25fu3f3 onAfterTerminate) {
            super(downstream);
            this.onNextConsumer = onNext;
            this.onErrorConsumer = onError;
            this.onCompleteAction = onComplete;
            this.onAfterTerminateAction = onAfterTerminate;
        }

        @Override
        public final void ι(T t) {
            if (!this.ι) {
                if (this.ɩ != 0) {
                    this.Ι.ι(null);
                    return;
                }
                try {
                    this.onNextConsumer.ι(t);
                } catch (Throwable error) {
                    ǃ(error);
                    return;
                }
                this.Ι.ι(t);
            }
        }

        @Override
        public final boolean Ι(T t) {
            if (this.ι) {
                return false;
            }
            try {
                this.onNextConsumer.ι(t);
            } catch (Throwable error) {
                ǃ(error);
                return false;
            }
            return this.Ι.Ι(t);
        }

        @Override
        public final void ɩ(Throwable error) {
            boolean forwardOriginal = true;
            if (this.ι) {
                u501u269.ı(error);
                return;
            }
            this.ι = true;
            try {
                this.onErrorConsumer.ι(error);
            } catch (Throwable callbackError) {
                u29f.ı(callbackError);
                forwardOriginal = false;
                this.Ι.ɩ(new u25bu3b9(error, callbackError));
            }
            if (forwardOriginal) {
                this.Ι.ɩ(error);
            }
            try {
                this.onAfterTerminateAction.Ι();
            } catch (Throwable terminateError) {
                u29f.ı(terminateError);
                u501u269.ı(terminateError);
            }
        }

        @Override
        public final void q_() {
            if (!this.ι) {
                try {
                    this.onCompleteAction.Ι();
                } catch (Throwable error) {
                    ǃ(error);
                    return;
                }
                this.ι = true;
                this.Ι.q_();
                try {
                    this.onAfterTerminateAction.Ι();
                } catch (Throwable terminateError) {
                    u29f.ı(terminateError);
                    u501u269.ı(terminateError);
                }
            }
        }

        @Override
        public final int ı(int mode) {
            return ɩ(mode);
        }

        @Override
        public final T p_() {
            try {
                Object value;
                try {
                    value = this.ı.p_();
                } catch (Throwable error) {
                    u29f.ı(error);
                    try {
                        this.onErrorConsumer.ι(error);
                    } catch (Throwable callbackError) {
                        throw new u25bu3b9(error, callbackError);
                    }
                    throw u511u3b9.ı(error);
                }
                if (value != null) {
                    try {
                        this.onNextConsumer.ι((T) value);
                    } catch (Throwable error) {
                        try {
                            u29f.ı(error);
                            try {
                                this.onErrorConsumer.ι(error);
                            } catch (Throwable callbackError) {
                                throw new u25bu3b9(error, callbackError);
                            }
                            throw u511u3b9.ı(error);
                        } finally {
                            this.onAfterTerminateAction.Ι();
                        }
                    }
                    this.onAfterTerminateAction.Ι();
                } else if (this.ɩ == 1) {
                    this.onCompleteAction.Ι();
                    this.onAfterTerminateAction.Ι();
                }
                return (T) value;
            } catch (Throwable error) {
                throw rethrowUnchecked(error);
            }
        }

        // Rethrows any throwable without declaring it.
        private static <E extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws E {
            throw (E) thrown;
        }
    }

    static final class DoOnEachSubscriber<T> extends u44cu3b9<T, T> {
        private u25fu25f<? super T> onNextConsumer;
        private u25fu25f<? super Throwable> onErrorConsumer;
        private u25fu3f3 onCompleteAction;
        private u25fu3f3 onAfterTerminateAction;

        DoOnEachSubscriber(u131u1be<? super T> subscriber, u25fu25f<? super T> onNext, u25fu25f<? super Throwable> onError, u25fu3f3 onComplete, u25fu3f3 onAfterTerminate) {
            super(subscriber);
            this.onNextConsumer = onNext;
            this.onErrorConsumer = onError;
            this.onCompleteAction = onComplete;
            this.onAfterTerminateAction = onAfterTerminate;
        }

        @Override
        public final void ι(T t) {
            if (!this.ı) {
                if (this.Ι != 0) {
                    this.ι.ι(null);
                    return;
                }
                try {
                    this.onNextConsumer.ι(t);
                } catch (Throwable error) {
                    ι(error);
                    return;
                }
                this.ι.ι(t);
            }
        }

        @Override
        public final void ɩ(Throwable error) {
            boolean forwardOriginal = true;
            if (this.ı) {
                u501u269.ı(error);
                return;
            }
            this.ı = true;
            try {
                this.onErrorConsumer.ι(error);
            } catch (Throwable callbackError) {
                u29f.ı(callbackError);
                forwardOriginal = false;
                this.ι.ɩ(new u25bu3b9(error, callbackError));
            }
            if (forwardOriginal) {
                this.ι.ɩ(error);
            }
            try {
                this.onAfterTerminateAction.Ι();
            } catch (Throwable terminateError) {
                u29f.ı(terminateError);
                u501u269.ı(terminateError);
            }
        }

        @Override
        public final void q_() {
            if (!this.ı) {
                try {
                    this.onCompleteAction.Ι();
                } catch (Throwable error) {
                    ι(error);
                    return;
                }
                this.ı = true;
                this.ι.q_();
                try {
                    this.onAfterTerminateAction.Ι();
                } catch (Throwable terminateError) {
                    u29f.ı(terminateError);
                    u501u269.ı(terminateError);
                }
            }
        }

        @Override
        public final int ı(int mode) {
            return ɩ(mode);
        }

        @Override
        public final T p_() {
            try {
                Object value;
                try {
                    value = this.ɩ.p_();
                } catch (Throwable error) {
                    u29f.ı(error);
                    try {
                        this.onErrorConsumer.ι(error);
                    } catch (Throwable callbackError) {
                        throw new u25bu3b9(error, callbackError);
                    }
                    throw u511u3b9.ı(error);
                }
                if (value != null) {
                    try {
                        this.onNextConsumer.ι((T) value);
                    } catch (Throwable error) {
                        try {
                            u29f.ı(error);
                            try {
                                this.onErrorConsumer.ι(error);
                            } catch (Throwable callbackError) {
                                throw new u25bu3b9(error, callbackError);
                            }
                            throw u511u3b9.ı(error);
                        } finally {
                            this.onAfterTerminateAction.Ι();
                        }
                    }
                    this.onAfterTerminateAction.Ι();
                } else if (this.Ι == 1) {
                    this.onCompleteAction.Ι();
                    this.onAfterTerminateAction.Ι();
                }
                return (T) value;
            } catch (Throwable error) {
                throw rethrowUnchecked(error);
            }
        }

        // Rethrows any throwable without declaring it.
        private static <E extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws E {
            throw (E) thrown;
        }
    }
}
