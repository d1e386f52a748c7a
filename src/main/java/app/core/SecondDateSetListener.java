/*
 * Hands the Persian date picker's callback to the search form: the picked year, month and day go
 * unchanged to TransactionFragment.setEndDate for the held fragment.
 */
package app.core;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;

/**
 * Writes the picked date into the search form through TransactionFragment.setEndDate.
 */
final class SecondDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final TransactionFragment fragment;

    SecondDateSetListener(TransactionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        TransactionFragment.setEndDate(fragment, year, monthOfYear, dayOfMonth);
    }
}
