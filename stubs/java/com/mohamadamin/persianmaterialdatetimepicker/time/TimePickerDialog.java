package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.TimePicker;

/**
 * Stand-in for the Persian material time picker library (not served by any registry): a 24-hour
 * time picker dialog that hands the picked time to its listener. Only the members the search form
 * calls; callback is told when the dialog closes.
 */
public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(int hourOfDay, int minute);
    }

    public Runnable callback;
    /**
     * Never read in this stub, so taps don't vibrate as the library's do.
     */
    public boolean vibrate = true;
    private OnTimeSetListener listener;
    private int hour;
    private int minute;

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = listener;
        dialog.hour = hourOfDay;
        dialog.minute = minute;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TimePicker picker = new TimePicker(getActivity());
        picker.setIs24HourView(true);
        picker.setHour(hour);
        picker.setMinute(minute);
        return new AlertDialog.Builder(getActivity()).setView(picker)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    listener.onTimeSet(picker.getHour(), picker.getMinute());
                    if (callback != null) {
                        callback.run();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).create();
    }
}
