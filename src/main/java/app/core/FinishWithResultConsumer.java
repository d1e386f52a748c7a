/*
 * Raw Rx consumer that casts each value to Integer and hands it to finishWithResult on the
 * fragment's host activity. The fragment must still be attached to a SettingsActivity2, and the
 * value must be an Integer.
 */
package app.core;

import io.reactivex.functions.Consumer;

final class FinishWithResultConsumer implements Consumer {

    private final SettingsActivity2.SettingsFragment fragment;

    public FinishWithResultConsumer(SettingsActivity2.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object message) {
        ((SettingsActivity2) this.fragment.getActivity()).finishWithResult((Integer) message);
    }
}
