/*
 * Polls an AutoCompleteTextView's popup visibility and writes it into shared fields of its
 * PopupStateMonitor, restarting that monitor's show animation whenever the value changes.
 */
package app.core;

import android.widget.AutoCompleteTextView;

final class PopupStateChecker implements Runnable {
    private PopupStateMonitor owner;
    private AutoCompleteTextView view;

    PopupStateChecker(PopupStateMonitor monitor, AutoCompleteTextView textView) {
        this.owner = monitor;
        this.view = textView;
    }

    @Override
    public final void run() {
        boolean currentState = this.view.isPopupShowing();
        // Animators react only when visibility flips: hiding is cancelled and showing restarted.
        if (this.owner.showing != currentState) {
            this.owner.showing = currentState;
            this.owner.hideAnimator.cancel();
            this.owner.showAnimator.start();
        }
        // Recorded on every run, changed or not, so lastShowing always holds the latest poll.
        this.owner.lastShowing = currentState;
    }
}
