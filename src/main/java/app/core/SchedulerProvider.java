/*
 * Callers get their three schedulers through this interface instead of naming them directly.
 */
package app.core;

import io.reactivex.Scheduler;

/**
 * The schedulers view models and presenters run their streams on; DateConverter.AppSchedulerProvider
 * implements it.
 */
public interface SchedulerProvider {
    Scheduler io();

    Scheduler computation();

    Scheduler ui();
}
