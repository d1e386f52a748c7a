/*
 * Holds the survey activity and calls finish on it for any click, whichever view was clicked.
 */
package app.core;

import android.view.View;

/**
 * The toolbar's navigation button closes the survey screen.
 */
final class NavigationListener2 implements View.OnClickListener {

    private final SurveyActivity activity;

    NavigationListener2(SurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
