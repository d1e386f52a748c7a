/*
 * Calendar callback bound to one CalendarActivity. Each selected date goes to showDay first, and
 * only then is the detail card made visible, so the card appears after its content is filled.
 */
package app.core;

import android.view.View;

/**
 * Shows a tapped day's events and details on the calendar screen.
 */
public final class DayClickedListener implements DateSelectionListener {
    private final CalendarActivity activity;

    DayClickedListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(CalendarDate date) {
        activity.showDay(date);
        activity.detailCard.setVisibility(View.VISIBLE);
    }
}
