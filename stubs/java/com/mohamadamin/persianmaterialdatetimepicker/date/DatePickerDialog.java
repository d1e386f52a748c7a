package com.mohamadamin.persianmaterialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Stand-in for the Persian material date picker library (not served by any registry): a dialog of
 * three number pickers (Shamsi year, month, day) that hands the picked date to its callback, the
 * month zero-based. Only the members the search form calls.
 */
public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear, int dayOfMonth);
    }

    public OnDateSetListener callback;
    /**
     * Never read in this stub, so taps don't vibrate as the library's do.
     */
    public boolean vibrate = true;
    private int year;
    private int month;
    private int day;

    public static DatePickerDialog newInstance(OnDateSetListener callback, int year, int month, int day) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.callback = callback;
        dialog.year = year;
        dialog.month = month;
        dialog.day = day;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        NumberPicker yearPicker = picker(layout, 1300, 1500, year);
        NumberPicker monthPicker = picker(layout, 1, 12, month + 1);
        // Always 1 to 31 here; the library offers only the chosen Shamsi month's days.
        NumberPicker dayPicker = picker(layout, 1, 31, day);
        return new AlertDialog.Builder(getActivity()).setView(layout)
                .setPositiveButton(android.R.string.ok, (d, which) -> callback.onDateSet(
                        yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue()))
                .setNegativeButton(android.R.string.cancel, null).create();
    }

    private NumberPicker picker(LinearLayout layout, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        layout.addView(picker);
        return picker;
    }
}
