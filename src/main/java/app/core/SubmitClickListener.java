/*
 * Holds the survey screen; a click calls SurveyActivity.submitAnswers for it, whichever view was
 * clicked.
 */
package app.core;

import android.view.View;

/**
 * The submit button sends the collected answers.
 */
final class SubmitClickListener implements View.OnClickListener {

    private final SurveyActivity activity;

    SubmitClickListener(SurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SurveyActivity.submitAnswers(activity);
    }
}
