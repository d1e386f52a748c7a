/*
 * Persian date-picker callback bound to one TransactionFragment. Year, month and day pass to
 * setStartDate without conversion, so it receives the picker's own month numbering.
 */
package app.core;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;

/**
 * Writes the picked date into the search form through TransactionFragment.setStartDate.
 */
final class FirstDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final TransactionFragment fragment;

    FirstDateSetListener(TransactionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        TransactionFragment.setStartDate(fragment, year, monthOfYear, dayOfMonth);
    }
}
