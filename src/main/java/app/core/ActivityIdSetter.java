package app.core;

import io.reactivex.functions.Consumer;

final class ActivityIdSetter implements Consumer {

    private final SettingsActivity2.SettingsFragment fragment;

    public ActivityIdSetter(SettingsActivity2.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        SettingsActivity2.SettingsFragment sf = this.fragment;
        ((SettingsActivity2) sf.getActivity()).finishWithResult((Integer) obj);
    }
}
