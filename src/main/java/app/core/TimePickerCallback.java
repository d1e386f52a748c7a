/*
 * A single shared, stateless instance serves every time picker, since run needs no data from the
 * picker.
 */
package app.core;

/**
 * Told when the search form's time picker closes; TransactionFragment.onTimePickerEvent does nothing.
 */
final class TimePickerCallback implements Runnable {
    static final TimePickerCallback INSTANCE = new TimePickerCallback();

    @Override
    public void run() {
        TransactionFragment.onTimePickerEvent();
    }
}
