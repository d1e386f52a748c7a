package app.core;

import android.widget.CompoundButton;

/**
 * Recollects the radio answer on every checked change, both check and uncheck.
 */
final class RadioCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final SurveyActivity activity;

    public RadioCheckListener(SurveyActivity act) {

        this.activity = act;
    }

    @Override
    public final void onCheckedChanged(CompoundButton b, boolean isChecked) {
        SurveyActivity.collectRadioAnswer(activity);
    }
}
