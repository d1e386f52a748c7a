/*
 * Recomputes the radio answer of the held SurveyActivity on every checked-state change, whether a
 * button was checked or unchecked.
 */
package app.core;

import android.widget.CompoundButton;

final class RadioCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final SurveyActivity activity;

    public RadioCheckListener(SurveyActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SurveyActivity.collectRadioAnswer(activity);
    }
}
