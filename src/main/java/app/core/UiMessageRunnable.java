/*
 * Captures the dialog and text when created, so a background task can post it and the message is
 * shown later on the UI thread through the static showMessage.
 */
package app.core;

/**
 * Shows a short message from the passcode dialog; posted to the UI thread.
 */
final class UiMessageRunnable implements Runnable {
    private final PasscodeChangeDialog owner;
    private final String message;

    UiMessageRunnable(PasscodeChangeDialog owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        PasscodeChangeDialog.showMessage(owner, message);
    }
}
