/*
 * Stateless and shared through INSTANCE: any Throwable from the settings request goes to
 * SettingsUpdater.toErrorResult, so the stream continues with a ServiceResult instead of an error.
 */
package app.core;

import com.gallaren.messenger.data.remote.restApi.model.ServiceResult;

import io.reactivex.functions.Function;

/**
 * Turns a failed settings request into a ServiceResult that carries the error message.
 */
final class ResultSupplier implements Function<Throwable, ServiceResult> {
    public static final ResultSupplier INSTANCE = new ResultSupplier();

    @Override
    public final ServiceResult apply(Throwable e) {
        return SettingsUpdater.toErrorResult(e);
    }
}
