/*
 * Keeps presenter and title until run(), which passes both to OtpRegisterPresenter.showProgress;
 * since it shows a dialog, it must run on the main thread.
 */
package app.core;

/**
 * Shows the presenter's progress dialog with the given title.
 */
final class ShowProgressTask implements Runnable {
    private final OtpRegisterPresenter presenter;
    private final String title;

    public ShowProgressTask(OtpRegisterPresenter presenter, String title) {
        this.presenter = presenter;
        this.title = title;
    }

    @Override
    public final void run() {
        OtpRegisterPresenter.showProgress(presenter, title);
    }
}
