package app.core;

/**
 * Receives a dialog's open, close, success and failure events.
 */
public interface DialogStateListener {
    void onSuccess();
    void onClose();
    void onFailure();
    void onOpen();

    // LoginViewModel.checkUserDevice reports its result through these three.
    void onDeviceChanged();
    void onPasswordRequired();
    void onLoggedIn();
}
