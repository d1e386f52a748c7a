/*
 * Displays one month as a seven-column RecyclerView grid of day items, plus six labels that
 * summarize the month in the SHAMSI, GHAMARI and MILADI calendar types. The active type's labels
 * are drawn in red. The OFFSET_ARGUMENT argument picks the month: loadMonthData shifts today's
 * PersianDate back by that many months, fetches the day list from CalendarManager for the current
 * calendar type, and rebuilds the adapter, labels and colors. The calendar buttons store a new
 * type and notify the host's observable, and the update callback reruns loadMonthData. A local
 * broadcast receiver, live between onResume and onPause, moves or clears the grid selection.
 */
package app.core;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallaren.messenger.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so that a notification from the host's observable triggers a full reload
 * through update.
 */
public final class MonthFragment extends Fragment implements Observer {

    private Typeface persianTypeface;
    private Typeface sansTypeface;
    private Typeface iconTypeface;

    private RecyclerView recyclerView;
    private MonthAdapter dayAdapter;
    /**
     * Starts empty and is replaced on each load. If the GHAMARI fetch throws, the previous list
     * stays. An empty list makes the last-item lookups in updateLabels throw, which its catch
     * absorbs.
     */
    private List<StyleableState> dayItems = new ArrayList<>();

    private TextView nextMonthButton;
    private TextView prevMonthButton;

    private TextView leftMainLabel;
    private TextView leftSubLabel;
    private TextView rightMainLabel;
    private TextView rightSubLabel;
    private TextView leftBottomLabel;
    private TextView rightBottomLabel;

    private LinearLayout shamsiButton;
    private LinearLayout ghamariButton;
    private LinearLayout miladiButton;

    /**
     * Number of months to step back from today: 0 shows the current month and a negative value
     * moves forward. A broadcast must carry this value to address this page.
     */
    private int monthOffset;

    /**
     * Today's date; the GHAMARI and MILADI fetches receive it converted to Gregorian.
     */
    private PersianDate currentDate;
    /**
     * After loadMonthData this is the first day of the shown month; it is handed to
     * listener.onDateSelected and used by the SHAMSI labels.
     */
    PersianDate selectedDate;

    /**
     * Looked up by tag on every load; the calendar buttons notify its host.observable and onDetach
     * unsubscribes from it.
     */
    MonthHostFragment monthHostFragment;

    public CalendarManager calendarManager;
    CalendarSettings calendarSettings;

    /**
     * Created once per fragment instance. A broadcast whose offset equals monthOffset makes this
     * page report selectedDate and, unless the day extra is -1, move the highlight.
     * Integer.MAX_VALUE clears the highlight, and any other offset is ignored.
     */
    private final BroadcastReceiver monthReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int offset = intent.getExtras().getInt("BROADCAST_FIELD_TO_MONTH_FRAGMENT");
            if (offset == monthOffset) {
                // The listener receives the fragment's selectedDate field; the broadcast day
                // number only changes which cell is highlighted.
                if (calendarManager.listener != null)
                    calendarManager.listener.onDateSelected(selectedDate);
                int day = intent.getExtras().getInt("BROADCAST_FIELD_SELECT_DAY");
                if (day != -1) {
                    // Shifts the day number into an adapter position using the adapter's
                    // dayOffset plus 6. For example, day 3 with dayOffset 2 gives
                    // position 11.
                    dayAdapter.selectedPosition = day + 6 + dayAdapter.dayOffset;
                    // Rebinds every cell, so both the previously and the newly selected positions
                    // redraw.
                    dayAdapter.notifyDataSetChanged();
                }
            } else if (offset == Integer.MAX_VALUE) {
                // clear the selection
                dayAdapter.selectedPosition = -1;
                dayAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        calendarSettings = new CalendarSettings(context);
        // Shared CalendarManager obtained through getInstance, while a new CalendarSettings is
        // created for each view.
        calendarManager = CalendarManager.getInstance(getContext());
        final View view = inflater.inflate(R.layout.fragment_calendar, container, false);

        persianTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/IRANSansMobile_FaNum_.ttf");
        Typeface.createFromAsset(getContext().getAssets(), "fonts/IRANSansMobile_FaNum_Bold.ttf");
        sansTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/IRANSansMobile.ttf");
        iconTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/app-mobile-bank-mellat-webfont.ttf");

        leftMainLabel = view.findViewById(R.id.month_left_label);
        leftSubLabel = view.findViewById(R.id.month_sub_left_label);
        rightMainLabel = view.findViewById(R.id.month_right_label);
        rightSubLabel = view.findViewById(R.id.month_sub_right_label);
        leftBottomLabel = view.findViewById(R.id.month_bottom_left_label);
        rightBottomLabel = view.findViewById(R.id.month_bottom_right_label);

        shamsiButton = view.findViewById(R.id.shamsi_calendar_button);
        ghamariButton = view.findViewById(R.id.ghamari_calendar_button);
        miladiButton = view.findViewById(R.id.miladi_calendar_button);

        recyclerView = view.findViewById(R.id.metro_day_grid);
        nextMonthButton = view.findViewById(R.id.next_month);
        prevMonthButton = view.findViewById(R.id.prev_month);

        // The four upper labels use persianTypeface, the two bottom labels sansTypeface, and the
        // two arrow buttons iconTypeface.
        leftMainLabel.setTypeface(persianTypeface);
        leftSubLabel.setTypeface(persianTypeface);
        rightMainLabel.setTypeface(persianTypeface);
        rightSubLabel.setTypeface(persianTypeface);
        leftBottomLabel.setTypeface(sansTypeface);
        rightBottomLabel.setTypeface(sansTypeface);

        nextMonthButton.setTypeface(iconTypeface);
        prevMonthButton.setTypeface(iconTypeface);

        // Month paging goes out through Context.sendBroadcast with the Custom_Change_Month action.
        // This is a regular broadcast, not the local one monthReceiver listens to. The previous
        // button sends flag false and the next button sends true.
        prevMonthButton.setOnClickListener(v -> {
            Intent intent = new Intent("com.gallaren.messenger.Custom_Change_Month");
            intent.putExtra("flag", false);
            calendarSettings.context.sendBroadcast(intent);
        });

        nextMonthButton.setOnClickListener(v -> {
            Intent intent = new Intent("com.gallaren.messenger.Custom_Change_Month");
            intent.putExtra("flag", true);
            calendarSettings.context.sendBroadcast(intent);
        });

        // Each calendar button does nothing if its type is already active. Otherwise it stores the
        // type's value under CALENDARTYPE, notifies the host observable so observing pages reload,
        // then calls changeCallback and listener, each only if set. apply() updates the in-memory
        // preferences immediately and writes to disk in the background.
        shamsiButton.setOnClickListener(v -> {
            CalendarType.Type calendarType = CalendarSettings.getCalendarType();
            if (calendarType != CalendarType.Type.SHAMSI) {
                SharedPreferences.Editor editor = AppPreferences.preferences.edit();
                editor.putInt("CALENDARTYPE", CalendarType.Type.SHAMSI.value);
                editor.apply();
                monthHostFragment.host.observable.notifyObservers();
                if (calendarManager.changeCallback != null)
                    calendarManager.changeCallback.onChanged();
                if (calendarManager.listener != null)
                    calendarManager.listener.onDateSelected(selectedDate);
            }
        });
        // Same flow as the SHAMSI button, for GHAMARI.
        ghamariButton.setOnClickListener(v -> {
            CalendarType.Type calendarType = CalendarSettings.getCalendarType();
            if (calendarType != CalendarType.Type.GHAMARI) {
                SharedPreferences.Editor editor = AppPreferences.preferences.edit();
                editor.putInt("CALENDARTYPE", CalendarType.Type.GHAMARI.value);
                editor.apply();
                monthHostFragment.host.observable.notifyObservers();
                if (calendarManager.changeCallback != null)
                    calendarManager.changeCallback.onChanged();
                if (calendarManager.listener != null)
                    calendarManager.listener.onDateSelected(selectedDate);
            }
        });
        // Same flow as the SHAMSI button, for MILADI.
        miladiButton.setOnClickListener(v -> {
            CalendarType.Type calendarType = CalendarSettings.getCalendarType();
            if (calendarType != CalendarType.Type.MILADI) {
                SharedPreferences.Editor editor = AppPreferences.preferences.edit();
                editor.putInt("CALENDARTYPE", CalendarType.Type.MILADI.value);
                editor.apply();
                monthHostFragment.host.observable.notifyObservers();
                if (calendarManager.changeCallback != null)
                    calendarManager.changeCallback.onChanged();
                if (calendarManager.listener != null)
                    calendarManager.listener.onDateSelected(selectedDate);
            }
        });
        loadMonthData();

        return view;
    }



    /**
     * Runs on view creation and on every observer update, so it must tolerate repeated calls. It
     * recomputes the dates from the current time and installs a new adapter, which discards the
     * old adapter's selectedPosition. A missing OFFSET_ARGUMENT reads as 0, the current month.
     */
    private void loadMonthData() {
        monthOffset = getArguments().getInt("OFFSET_ARGUMENT");

        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        GregorianDate today = new GregorianDate(calendar);

        currentDate = CalendarConverter.gregorianToPersian(today);

        // Built from a separate Calendar read. The block below changes this object in place, and
        // currentDate is not passed to that block.
        Date selectionDate = new Date();
        Calendar selectionCalendar = Calendar.getInstance();
        selectionCalendar.setTime(selectionDate);
        GregorianDate selectionToday = new GregorianDate(selectionCalendar);

        selectedDate = CalendarConverter.gregorianToPersian(selectionToday);

        // move the selected date back by the month offset, wrapping into earlier years
        {
            // shown is the same object as selectedDate. Example: month 3 with offset 5 gives diff
            // -3. Java's truncating division adds 0 years and -3 % 12 is -3, so the fix-up gives
            // month 9 and year - 1, and the final +1 makes month 10 of the previous year. Month 11
            // with offset -3 gives diff 13, year + 1 and month 2.
            PersianDate shown = selectedDate;
            int diff = shown.month - monthOffset - 1;
            int year = shown.year + diff / 12;
            int month = diff % 12;
            if (month < 0) {
                month += 12;
                year -= 1;
            }
            month += 1;
            shown.setMonth(month);
            // A result of year 0 throws CalendarException out of loadMonthData and on into
            // onCreateView or update.
            if (year == 0) throw new CalendarException("Year 0 is invalid!");
            shown.year = year;
            // Pins selectedDate to the first day of the shown month.
            shown.setDay(1);
        }

        // SHAMSI days depend only on the offset, while GHAMARI and MILADI also take today
        // converted back to Gregorian. If no branch matches, dayItems keeps its previous list.
        CalendarType.Type calendarType = CalendarSettings.getCalendarType();
        if (calendarType == CalendarType.Type.SHAMSI) {
            dayItems = calendarManager.getShamsiDays(monthOffset);
        } else if (calendarType == CalendarType.Type.GHAMARI) {
            try {
                dayItems = calendarManager.getGhamariDays(monthOffset, CalendarConverter.persianToGregorian(currentDate));
            } catch (Exception e) {
                // A failed GHAMARI fetch is only logged, and loading continues with the previous
                // dayItems.
                e.printStackTrace();
            }
        } else if (calendarType == CalendarType.Type.MILADI) {
            dayItems = calendarManager.getMiladiDays(monthOffset, CalendarConverter.persianToGregorian(currentDate));
        }

        recyclerView.setHasFixedSize(true);

        // Seven cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 7);
        recyclerView.setLayoutManager(gridLayoutManager);
        // A new adapter on every load; it receives this fragment along with the day list and the
        // calendar type.
        dayAdapter = new MonthAdapter(getContext(), this, dayItems, calendarType);
        recyclerView.setAdapter(dayAdapter);
        // Found by tag in the activity's fragment manager; findFragmentByTag returns null if no
        // fragment carries that tag.
        monthHostFragment = (MonthHostFragment) getActivity().getSupportFragmentManager().findFragmentByTag(MonthHostFragment.class.getName());
        updateLabels();
        updateTextColors();
    }

    /**
     * Colors the active calendar's labels red and the rest black: SHAMSI uses the left main and
     * sub labels, GHAMARI the right main and sub labels, and MILADI both bottom labels. Every
     * branch sets all six labels, so switching types leaves no stale red.
     */
    private void updateTextColors() {
        CalendarType.Type calendarType = CalendarSettings.getCalendarType();
        if (calendarType == CalendarType.Type.SHAMSI) {
            leftMainLabel.setTextColor(Color.RED);
            rightMainLabel.setTextColor(Color.BLACK);
            leftBottomLabel.setTextColor(Color.BLACK);
            leftSubLabel.setTextColor(Color.RED);
            rightSubLabel.setTextColor(Color.BLACK);
            rightBottomLabel.setTextColor(Color.BLACK);
        } else if (calendarType == CalendarType.Type.GHAMARI) {
            rightMainLabel.setTextColor(Color.RED);
            leftBottomLabel.setTextColor(Color.BLACK);
            leftMainLabel.setTextColor(Color.BLACK);
            leftSubLabel.setTextColor(Color.BLACK);
            rightSubLabel.setTextColor(Color.RED);
            rightBottomLabel.setTextColor(Color.BLACK);
        } else if (calendarType == CalendarType.Type.MILADI) {
            leftBottomLabel.setTextColor(Color.RED);
            rightMainLabel.setTextColor(Color.BLACK);
            leftMainLabel.setTextColor(Color.BLACK);
            leftSubLabel.setTextColor(Color.BLACK);
            rightSubLabel.setTextColor(Color.BLACK);
            rightBottomLabel.setTextColor(Color.RED);
        }
    }

    /**
     * Each label summarizes the month's first and last days. When the two strings differ, both are
     * shown on separate lines; otherwise only one is shown. The comparison is textual, so first
     * day 21 and last day 20 show both numbers, while two days numbered 5 in different months show
     * a single 5. Any exception, such as from an empty dayItems, is logged and the labels not yet
     * set keep their old text.
     */
    private void updateLabels() {
        try {
            DateConverter converter = new DateConverter(getContext());
            CalendarType.Type calendarType = CalendarSettings.getCalendarType();
            if (calendarType == CalendarType.Type.SHAMSI) {
                // SHAMSI takes its first date from selectedDate rather than dayItems[0] and
                // converts it to Gregorian and, through DateConverter, to DateTimeParts. The last
                // date comes from the final day item.
                GregorianDate gregorianFirst = CalendarConverter.persianToGregorian(selectedDate);
                DateTimeParts ghamariFirst = converter.convertFields(gregorianFirst);

                GregorianDate gregorianLast = CalendarConverter.persianToGregorian(dayItems.get(dayItems.size() - 1).persianDate);
                DateTimeParts ghamariLast = converter.convertFields(gregorianLast);

                String gregorianFirstMonth = String.valueOf(calendarManager.monthName(gregorianFirst));
                String gregorianLastMonth = String.valueOf(calendarManager.monthName(gregorianLast));
                String gregorianFirstDay = String.valueOf(gregorianFirst.day);
                String gregorianLastDay = String.valueOf(gregorianLast.day);

                String ghamariFirstMonth = String.valueOf(calendarManager.monthName(ghamariFirst));
                String ghamariLastMonth = String.valueOf(calendarManager.monthName(ghamariLast));
                String ghamariFirstDay = String.valueOf(ghamariFirst.day);
                String ghamariLastDay = String.valueOf(ghamariLast.day);

                String gregorianMonths = !gregorianFirstMonth.equals(gregorianLastMonth) ? gregorianFirstMonth + "\n" + gregorianLastMonth : gregorianFirstMonth;
                String ghamariMonths = !ghamariFirstMonth.equals(ghamariLastMonth) ? ghamariFirstMonth + "\n" + ghamariLastMonth : ghamariFirstMonth;
                String gregorianDays = !gregorianFirstDay.equals(gregorianLastDay) ? gregorianFirstDay + "\n" + gregorianLastDay : gregorianFirstDay;
                String ghamariDays = !ghamariFirstDay.equals(ghamariLastDay) ? ghamariFirstDay + "\n" + ghamariLastDay : ghamariFirstDay;

                // The left main label shows the month name and year, and the left sub label is
                // hidden. The right labels carry the GHAMARI month and day ranges, and the bottom
                // labels carry the Gregorian ones.
                leftMainLabel.setText(calendarManager.monthName(selectedDate) + "\n" + selectedDate.year);
                leftSubLabel.setVisibility(View.GONE);
                leftBottomLabel.setText(gregorianMonths);

                rightBottomLabel.setText(gregorianDays);
                rightBottomLabel.setVisibility(View.VISIBLE);
                rightMainLabel.setText(ghamariMonths);
                rightSubLabel.setText(ghamariDays);
                rightSubLabel.setVisibility(View.VISIBLE);

            } else if (calendarType == CalendarType.Type.GHAMARI) {
                // GHAMARI reads all three date forms stored on the first and last day items
                // instead of converting.
                DateTimeParts ghamariLast = dayItems.get(dayItems.size() - 1).hijriDate;
                DateTimeParts ghamariFirst = dayItems.get(0).hijriDate;

                GregorianDate gregorianLast = dayItems.get(dayItems.size() - 1).gregorianDate;
                GregorianDate gregorianFirst = dayItems.get(0).gregorianDate;

                PersianDate persianLast = dayItems.get(dayItems.size() - 1).persianDate;
                PersianDate persianFirst = dayItems.get(0).persianDate;

                String gregorianFirstMonth = String.valueOf(calendarManager.monthName(gregorianFirst));
                String gregorianLastMonth = String.valueOf(calendarManager.monthName(gregorianLast));
                String gregorianFirstDay = String.valueOf(gregorianFirst.day);
                String gregorianLastDay = String.valueOf(gregorianLast.day);

                String persianFirstMonth = String.valueOf(calendarManager.monthName(persianFirst));
                String persianLastMonth = String.valueOf(calendarManager.monthName(persianLast));
                String persianFirstYear = String.valueOf(persianFirst.year);
                String persianLastYear = String.valueOf(persianLast.year);

                String ghamariFirstMonth = String.valueOf(calendarManager.monthName(ghamariFirst));
                String ghamariLastMonth = String.valueOf(calendarManager.monthName(ghamariLast));
                String ghamariFirstDay = String.valueOf(ghamariFirst.day);
                String ghamariLastDay = String.valueOf(ghamariLast.day);

                String persianMonths = !persianFirstMonth.equals(persianLastMonth) ? persianFirstMonth + "\n" + persianLastMonth : persianFirstMonth;
                String ghamariMonths = !ghamariFirstMonth.equals(ghamariLastMonth) ? ghamariFirstMonth + "\n" + ghamariLastMonth : ghamariFirstMonth;
                String persianYears = !persianFirstYear.equals(persianLastYear) ? persianFirstYear + "\n" + persianLastYear : persianFirstYear;
                String ghamariDays = !ghamariFirstDay.equals(ghamariLastDay) ? ghamariFirstDay + "\n" + ghamariLastDay : ghamariFirstDay;

                String gregorianMonths = !gregorianFirstMonth.equals(gregorianLastMonth) ? gregorianFirstMonth + "\n" + gregorianLastMonth : gregorianFirstMonth;
                String gregorianDays = !gregorianFirstDay.equals(gregorianLastDay) ? gregorianFirstDay + "\n" + gregorianLastDay : gregorianFirstDay;

                leftMainLabel .setText(persianMonths);
                leftSubLabel.setText(persianYears);
                leftSubLabel.setVisibility(View.VISIBLE);
                leftBottomLabel.setText(gregorianMonths);

                rightBottomLabel.setText(gregorianDays);
                rightBottomLabel.setVisibility(View.VISIBLE);
                // The GHAMARI month and day ranges share the right main label, so rightSubLabel is
                // hidden.
                rightMainLabel.setText(ghamariMonths + "\n" + ghamariDays);
                rightSubLabel.setVisibility(View.GONE);

            } else if (calendarType == CalendarType.Type.MILADI) {
                // MILADI converts the Gregorian endpoints of the day list to PersianDate and
                // DateTimeParts.
                GregorianDate gregorianLast = dayItems.get(dayItems.size() - 1).gregorianDate;
                GregorianDate gregorianFirst = dayItems.get(0).gregorianDate;

                PersianDate persianLast = CalendarConverter.gregorianToPersian(gregorianLast);
                PersianDate persianFirst = CalendarConverter.gregorianToPersian(gregorianFirst);

                DateTimeParts ghamariFirst = converter.convertFields(gregorianFirst);
                DateTimeParts ghamariLast = converter.convertFields(gregorianLast);

                // Only the first Gregorian month and day are used; the bottom-left label shows
                // them and rightBottomLabel is hidden.
                String gregorianMonth = String.valueOf(calendarManager.monthName(gregorianFirst));
                String gregorianDay = String.valueOf(gregorianFirst.day);

                String persianFirstMonth = String.valueOf(calendarManager.monthName(persianFirst));
                String persianLastMonth = String.valueOf(calendarManager.monthName(persianLast));
                String persianFirstYear = String.valueOf(persianFirst.year);
                String persianLastYear = String.valueOf(persianLast.year);

                String ghamariFirstMonth = String.valueOf(calendarManager.monthName(ghamariFirst));
                String ghamariLastMonth = String.valueOf(calendarManager.monthName(ghamariLast));
                String ghamariFirstDay = String.valueOf(ghamariFirst.day);
                String ghamariLastDay = String.valueOf(ghamariLast.day);

                String persianMonths = !persianFirstMonth.equals(persianLastMonth) ? persianFirstMonth + "\n" + persianLastMonth : persianFirstMonth;
                String ghamariMonths = !ghamariFirstMonth.equals(ghamariLastMonth) ? ghamariFirstMonth + "\n" + ghamariLastMonth : ghamariFirstMonth;
                String persianYears = !persianFirstYear.equals(persianLastYear) ? persianFirstYear + "\n" + persianLastYear : persianFirstYear;
                String ghamariDays = !ghamariFirstDay.equals(ghamariLastDay) ? ghamariFirstDay + "\n" + ghamariLastDay : ghamariFirstDay;

                leftMainLabel.setText(persianMonths);
                leftSubLabel.setText(persianYears);
                leftSubLabel.setVisibility(View.VISIBLE);
                // Only the day number passes through ViewOffsetHelper.toArabicDigits; the month
                // name is used as returned.
                leftBottomLabel.setText(gregorianMonth + "\n" + ViewOffsetHelper.toArabicDigits(gregorianDay));

                rightBottomLabel.setVisibility(View.GONE);
                rightMainLabel.setText(ghamariMonths);
                rightSubLabel.setText(ghamariDays);
                rightSubLabel.setVisibility(View.VISIBLE);
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        // Registration happens in onResume, so the receiver is detached whenever the page
        // pauses and attached again when it resumes.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.monthReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only broadcasts sent through LocalBroadcastManager with this action reach monthReceiver;
        // a Context-level broadcast with the same action does not.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(monthReceiver, new IntentFilter("BROADCAST_INTENT_TO_MONTH_FRAGMENT"));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Removes this page from the host's observer list so it stops reloading after detach;
        // monthHostFragment must be non-null at this point.
        monthHostFragment.host.observable.deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Any notification triggers a full reload, and the observable and argument are ignored.
        loadMonthData();
    }
}
