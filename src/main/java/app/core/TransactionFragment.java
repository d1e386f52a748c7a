/*
 * Search form screen: onCreateView inflates the layout, styles the window and toolbar, and
 * attaches click listeners and amount watchers that each receive this fragment. The static helpers
 * take the fragment as an argument, open date, time and tag pickers on right-drawable taps, and
 * write picked values back into its fields. Tags live in static lists shared by every instance;
 * the tag picker is started with request code 1020, and onActivityResult redisplays the list.
 * validateInputs checks that amounts and dates are each filled as pairs.
 */
package app.core;

import androidx.fragment.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.gallaren.messenger.ui.UiComponent.CustomEditText;
import com.gallaren.messenger.R;
import com.gallaren.messenger.ui.UiComponent.CustomEditText.DrawableClickListener;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Calendar;

public final class TransactionFragment
extends Fragment
implements TimePickerDialog.OnTimeSetListener,
DatePickerDialog.OnDateSetListener {
    /**
     * Package-private so the amount watchers can reformat these fields directly.
     */
    EditText firstAmountField;
    CustomEditText startDateField;
    private Button submitButton;
    EditText noteField;
    EditText labelField;
    EditText memoField;
    EditText secondAmountField;
    private View rootView;
    private Toolbar toolbar;
    CustomEditText timeField;
    CustomEditText endDateField;
    private CustomEditText tagsField;
    /**
     * Static, so the contents outlive any one fragment; onActivityCreated clears selectedTags on
     * each creation, while tags is left as is and is both sent to the tag picker and shown after
     * it.
     */
    public static ArrayList selectedTags = new ArrayList<>();
    public static ArrayList tags = new ArrayList<>();
    /**
     * The framework FragmentManager taken from the host activity; the date and time pickers are
     * shown through it.
     */
    FragmentManager fragmentManager;
    final MainActivity hostActivity;

    public TransactionFragment(MainActivity mainActivity) {
        this.hostActivity = mainActivity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates or fetches the SettingsViewModel scoped to this fragment.
        new ViewModelProvider(this).get(SettingsViewModel.class);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        selectedTags.clear();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Index for the toolbar child scan further down.
        int childIndex = 0;
        this.rootView = inflater.inflate(R.layout.fragment_search, container, false);
        // The direction applies to the whole activity window, not just this
        // fragment.
        this.getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        this.fragmentManager = this.hostActivity.getFragmentManager();
        this.endDateField = this.rootView.findViewById(R.id.search_end_date);
        this.startDateField = this.rootView.findViewById(R.id.search_start_date);
        this.toolbar = this.rootView.findViewById(R.id.search_toolbar);
        this.firstAmountField = this.rootView.findViewById(R.id.search_first_amount);
        this.secondAmountField = this.rootView.findViewById(R.id.search_second_amount);
        this.noteField = this.rootView.findViewById(R.id.search_note);
        this.memoField = this.rootView.findViewById(R.id.search_memo);
        this.labelField = this.rootView.findViewById(R.id.search_label);
        this.timeField = this.rootView.findViewById(R.id.search_time);
        this.tagsField = this.rootView.findViewById(R.id.search_tags);
        this.submitButton = this.rootView.findViewById(R.id.search_submit);
        this.submitButton.setOnClickListener(new SearchClickListener(this));
        this.tagsField.setDrawableClickListener(new TagsClickListener(this));
        this.endDateField.setDrawableClickListener(new EndDateClickListener(this));
        this.startDateField.setDrawableClickListener(new ForwardingListener(this));
        this.timeField.setDrawableClickListener(new TimeClickListener(this));
        this.firstAmountField.addTextChangedListener(new FirstAmountWatcher(this));
        this.secondAmountField.addTextChangedListener(new SecondAmountWatcher(this));
        Window window = this.getActivity().getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect with the first flag set and
            // the second cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this.getActivity(), R.color.search_status_bar));
        }
        ((MainActivity)this.getActivity()).setSupportActionBar(this.toolbar);
        ((MainActivity)this.getActivity()).getToolbarActionBar().enableHomeAsUp();
        ((MainActivity)this.getActivity()).getToolbarActionBar().enableShowHome();
        ((MainActivity)this.getActivity()).getToolbarActionBar().disableShowTitle();
        ((MainActivity)this.getActivity()).getToolbarActionBar().disableShowCustom();
        // Read now and applied once the font has been set.
        String title = this.getString(R.string.search_menu_title);
        // Setting a non-empty title makes Toolbar create its title TextView; the placeholder text
        // lets the loop below pick that view out from the other children.
        toolbar.setTitle("title");
        // Find the toolbar's title view by its placeholder text and give it the custom font
        while (toolbar.getChildCount() > childIndex) {
            View view = toolbar.getChildAt(childIndex);
            if (view instanceof TextView && ((TextView)view).getText().equals("title")) {
                ((TextView)view).setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "fonts/IRANSansMobile_FaNum_.ttf"));
            }
            ++childIndex;
        }
        // The real title goes into the same TextView, which keeps the font.
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setSubtitleTextColor(Color.WHITE);
        toolbar.setNavigationOnClickListener(new NavigationClickListener2(this));
        // This title replaces the one set from the string resource after the loop.
        this.toolbar.setTitle("\u062c\u0633\u062a\u062c\u0648");
        return this.rootView;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1020 matches the request code used to start SettingsActivity2, the tag picker. Brackets are stripped,
        // so [a, b] shows as "a, b".
        if (requestCode == 1020) {
            // Runs for any result code, cancel included; an empty list leaves the field empty.
            this.tagsField.setText(TransactionFragment.tags.toString().replace("[", "").replace("]", ""));
        }
    }

    /**
     * Maps each Persian digit ۰ to ۹ onto ASCII 0 to 9 and leaves every other character alone,
     * e.g. "۱۲۳" gives "123"; an empty string is returned unchanged and null would fail on
     * length().
     */
    static String localizeDigits(String string) {
        if (string.length() == 0) {
            return string;
        }
        return string.replace("۰", "0").replace("۱", "1").replace("۲", "2").replace("۳", "3").replace("۴", "4").replace("۵", "5").replace("۶", "6").replace("۷", "7").replace("۸", "8").replace("۹", "9");
    }

    /**
     * Amounts and dates must each be filled as a pair: when exactly one of a pair is non-blank
     * after trimming, the blank one gets an error and the result is false. All four checks run, so
     * an amount error and a date error can show together; e.g. a first amount of "1,000" with an
     * empty second marks the second field and returns false.
     */
    final boolean validateInputs() {
        boolean valid = true;
        if (this.firstAmountField.getText().toString().trim().equals("") && !this.secondAmountField.getText().toString().trim().equals("")) {
            this.firstAmountField.setError(this.getString(R.string.search_amount_error));
            valid = false;
        }
        if (!this.firstAmountField.getText().toString().trim().equals("") && this.secondAmountField.getText().toString().trim().equals("")) {
            this.secondAmountField.setError(this.getString(R.string.search_amount_error));
            valid = false;
        }
        if (this.endDateField.getText().toString().trim().equals("") && !this.startDateField.getText().toString().trim().equals("")) {
            this.endDateField.setError(this.getString(R.string.search_date_error));
            valid = false;
        }
        if (!this.endDateField.getText().toString().trim().equals("") && this.startDateField.getText().toString().trim().equals("")) {
            this.startDateField.setError(this.getString(R.string.search_date_error));
            valid = false;
        }
        return valid;
    }

    @Override
    public final void onTimeSet(int hour, int minute) {
        // Pads to two digits: hour 7 and minute 5 give "07:05", while hour 14 stays "14".
        String hourText = hour < 10 ? "0".concat(String.valueOf(hour)) : "".concat(String.valueOf(hour));
        String minuteText = minute < 10 ? "0".concat(String.valueOf(minute)) : "".concat(String.valueOf(minute));
        this.timeField.setText(new StringBuilder().append(hourText).append(":").append(minuteText).toString());
    }

    /**
     * Delegates to the host activity's back handling; getActivity must be a MainActivity.
     */
    static void onNavigationClick(TransactionFragment fragment) {
        ((MainActivity)fragment.getActivity()).onBackPressed();
    }

    /**
     * Only the right drawable opens the tag picker. It passes pushId "0" and the current tags as
     * comma-separated text, and waits for request code 1020, which onActivityResult handles.
     */
    static void onTagsDrawableClick(TransactionFragment fragment, DrawableClickListener.DrawablePosition position) {
        if (position == DrawableClickListener.DrawablePosition.RIGHT) {
            Intent intent = new Intent(fragment.getContext(), SettingsActivity2.class);
            intent.putExtra("pushId", "0");
            intent.putExtra("tagItemsDesc", tags.toString().replace("[", "").replace("]", ""));
            fragment.startActivityForResult(intent, 1020);
        }
    }

    /**
     * Right-drawable taps open a date picker on today's Persian date, with vibration off and
     * FirstDateSetListener as its callback; other drawable positions do nothing.
     */
    static void onFirstDateDrawableClick(TransactionFragment fragment, DrawableClickListener.DrawablePosition position) {
        if (position == DrawableClickListener.DrawablePosition.RIGHT) {
            CalendarDate today = new CalendarDate();
            DatePickerDialog dialog = DatePickerDialog.newInstance(fragment, today.year, today.month, today.day);
            dialog.vibrate = false;
            dialog.callback = new FirstDateSetListener(fragment);
            dialog.show(fragment.fragmentManager, "DatePickerDialog");
        }
    }

    /**
     * Same as the start-date picker, but its callback is SecondDateSetListener.
     */
    static void onSecondDateDrawableClick(TransactionFragment fragment, DrawableClickListener.DrawablePosition position) {
        if (position == DrawableClickListener.DrawablePosition.RIGHT) {
            CalendarDate today = new CalendarDate();
            DatePickerDialog dialog = DatePickerDialog.newInstance(fragment, today.year, today.month, today.day);
            dialog.vibrate = false;
            dialog.callback = new SecondDateSetListener(fragment);
            dialog.show(fragment.fragmentManager, "DatePickerDialog");
        }
    }

    /**
     * Right-drawable taps open a time picker at the device's current hour and minute from
     * Calendar, with TimePickerCallback.INSTANCE as its callback. The fragment itself is passed as
     * the time-set listener, so onTimeSet can fill timeField.
     */
    static void onTimeDrawableClick(TransactionFragment fragment, DrawableClickListener.DrawablePosition position) {
        if (position == DrawableClickListener.DrawablePosition.RIGHT) {
            Calendar calendar = Calendar.getInstance();
            TimePickerDialog dialog = TimePickerDialog.newInstance(fragment, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            dialog.vibrate = false;
            dialog.callback = TimePickerCallback.INSTANCE;
            dialog.show(fragment.fragmentManager, "TimePickerDialog");
        }
    }

    // Formats as year/month/day, month given zero-based
    static void setStartDate(TransactionFragment fragment, int year, int monthIndex, int day) {
        StringBuilder builder = new StringBuilder().append(year).append("/");
        // E.g. monthIndex 8 becomes month 9 and is padded to "09"; day 3 likewise becomes "03",
        // while 12 stays "12".
        int month = monthIndex + 1;
        String date = builder.append(month < 10 ? "0" + month : String.valueOf(month)).append("/").append(day < 10 ? "0".concat(String.valueOf(day)) : String.valueOf(day)).toString();
        fragment.startDateField.setText(date);
        // Clears the error validateInputs may have set on a missing start date.
        fragment.startDateField.setError(null);
    }

    // Formats as year/month/day, month given zero-based
    static void setEndDate(TransactionFragment fragment, int year, int monthIndex, int day) {
        StringBuilder builder = new StringBuilder().append(year).append("/");
        int month = monthIndex + 1;
        // Same padding as setStartDate; the error cleared is the one validateInputs sets when only
        // the start date is filled.
        String date = builder.append(month < 10 ? "0" + month : String.valueOf(month)).append("/").append(day < 10 ? "0".concat(String.valueOf(day)) : String.valueOf(day)).toString();
        fragment.endDateField.setText(date);
        fragment.endDateField.setError(null);
    }

    static void onTimePickerEvent() {
    }

    @Override
    public final void onDateSet(int year, int month, int day) {
    }

    static void dispatchSide(TransactionFragment fragment, SideListener.Side side) {
        // Converts the side to the drawable position with the same constant name; valueOf throws
        // IllegalArgumentException if no such name exists. Every side goes to the start-date
        // picker, which still opens only for RIGHT.
        onFirstDateDrawableClick(fragment, DrawableClickListener.DrawablePosition.valueOf(side.name()));
    }

    /**
     * The picker's Persian (Shamsi) today: year, zero-based month and day.
     */
    static final class CalendarDate {
        final int year;
        final int month;
        final int day;

        CalendarDate() {
            Calendar now = Calendar.getInstance();
            // Calendar.MONTH counts from zero, so +1 gives the one-based month passed to the
            // Gregorian date.
            PersianDate today = CalendarConverter.gregorianToPersian(new GregorianDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)));
            this.year = today.getYear();
            // Subtracting one yields the zero-based month the picker is given, matching the date
            // setters that add one back.
            this.month = today.getMonth() - 1;
            this.day = today.getDay();
        }
    }
}
