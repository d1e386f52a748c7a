/*
 * Runnable that holds one presenter; each run() calls the static OtpRegisterPresenter.hideProgress
 * on it, on whatever thread runs it.
 */
package app.core;

/**
 * Closes the presenter's progress dialog.
 */
final class HideProgressTask implements Runnable {
    private final OtpRegisterPresenter presenter;

    public HideProgressTask(OtpRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        OtpRegisterPresenter.hideProgress(presenter);
    }
}
