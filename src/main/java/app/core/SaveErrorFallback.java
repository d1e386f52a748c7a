/*
 * Ignores the error and returns OtpRegisterPresenter.onSaveUserInfoFailed's result for the held
 * presenter, so the chain continues instead of failing.
 */
package app.core;

/**
 * A failed insert of the user row reports the failure and continues as false.
 */
final class SaveErrorFallback implements Mapper {
    private final OtpRegisterPresenter presenter;

    public SaveErrorFallback(OtpRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object throwable) {
        return OtpRegisterPresenter.onSaveUserInfoFailed(presenter);
    }
}
