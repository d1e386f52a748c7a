/*
 * Ignores which box changed and its new state. Every toggle reruns the activity's static
 * collection, so the answer is rebuilt from all the boxes.
 */
package app.core;

import android.widget.CompoundButton;

/**
 * Recollects the checkbox answer on every checked change; RadioCheckListener is its radio twin.
 */
final class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {

    private final SurveyActivity activity;

    CheckBoxListener(SurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SurveyActivity.collectCheckBoxAnswers(activity);
    }
}
