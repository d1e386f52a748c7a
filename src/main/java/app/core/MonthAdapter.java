/*
 * Drives a seven-column, seven-row month grid for a RecyclerView: the first row holds weekday
 * names and the other 42 cells hold the month's days. Each row's columns are mirrored, so adapter
 * position p is drawn as cell p + 6 - 2*(p % 7), and the bind and click code both work on that
 * mirrored index. Day cells begin after dayOffset blank cells and end after dayCount days. Binding
 * picks fonts, secondary date texts and header names from the calendar type and colours from
 * ThemeHelper. A click on a day reports its date to the fragment's calendar manager listeners,
 * stores the mirrored index in selectedPosition and rebinds the whole grid.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallaren.messenger.R;

import java.util.List;

public final class MonthAdapter extends RecyclerView.Adapter {

    /**
     * Mirrored index of the selected cell, or -1 when none; bind compares it with the mirrored
     * index, so it must never hold a raw adapter position.
     */
    public int selectedPosition;
    /**
     * Count of blank cells before the first day, taken from the first day's position; the
     * constructor needs a non-empty list because it reads element 0.
     */
    public final int dayOffset;
    private final int dayCount;
    private final MonthFragment pickerHost;
    private final Context context;
    private final List<StyleableState> days;
    private final ThemeHelper theme;
    private final Typeface regularFont;
    private final Typeface boldFont;
    private final Typeface arabicFont;
    /**
     * This default is always replaced by the constructor argument.
     */
    private CalendarType.Type calendarType = CalendarType.Type.SHAMSI;
    private DateConverter calendarConverter;

    public MonthAdapter(final Context context, final MonthFragment monthFragment, final List<StyleableState> dayList, final CalendarType.Type calendarType) {
        this.selectedPosition = -1;
        this.dayOffset = dayList.get(0).position;
        this.dayCount = dayList.size();
        this.pickerHost = monthFragment;
        this.context = context;
        this.days = dayList;
        this.calendarType = calendarType;
        this.theme = ThemeHelper.get(context);
        // Fonts are loaded from assets once per adapter so that binding does not read asset files
        // for every cell.
        this.regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansMobile_FaNum_.ttf");
        this.boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansMobile_FaNum_Bold.ttf");
        this.arabicFont = Typeface.createFromAsset(context.getAssets(), "fonts/NotoNaskhArabic-Regular.ttf");
        this.calendarConverter = new DateConverter(context);
    }

    /**
     * Positions 0 to 6 form the header row of weekday names.
     */
    private static boolean isHeaderPosition(final int position) {
        return position < 7;
    }

    @Override
    public final int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // Both view types use the same layout; onBindViewHolder decides whether a holder looks
        // like a header or a day.
        return new DayViewHolder(LayoutInflater.from(this.context).inflate(R.layout.shamsi_day_picker_day, viewGroup, false));
    }

    @Override
    public final int getItemCount() {
        // Fixed at 49 cells: one header row plus six week rows of seven, enough for any offset and
        // month length the grid shows.
        return 49;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int n) {
        final DayViewHolder dayViewHolder = (DayViewHolder)viewHolder;
        dayViewHolder.eventMarker.setBackgroundResource(this.theme.eventBackground);
        dayViewHolder.selectionMarker.setBackgroundResource(this.theme.selectionBackground);

        dayViewHolder.altDateText.setTextColor(this.theme.altDateColor);
        dayViewHolder.dateText.setTextColor(this.theme.dateColor);

        // The typeface is set again on every bind because the header branch may have set the bold
        // font on this recycled holder.
        dayViewHolder.dateText.setTypeface(this.arabicFont);
        if (this.calendarType == CalendarType.Type.MILADI) {
            dayViewHolder.dayNumberText.setTypeface(this.arabicFont);
        } else {
            dayViewHolder.dayNumberText.setTypeface(this.regularFont);
        }

        // Mirror the column inside each seven-cell week row
        final boolean headerPosition = isHeaderPosition(n = (n + (6 - (n % 7 << 1))));
        // Since n - 6 - dayOffset is the day index plus one, this hides any cell whose day index
        // is at or past dayCount. With dayOffset 3 and dayCount 30, n = 39 gives index 29 and is
        // shown, while n = 40 gives index 30 and is hidden. Header cells never pass this test
        // while the list is non-empty.
        if (this.dayCount < n - 6 - this.dayOffset) {
            dayViewHolder.dayContainer.setVisibility(View.GONE);
            return;
        }
        if (!headerPosition) {
            final int dayPosition = n - 7;
            // dayPosition - dayOffset is the index into days; a negative value is a leading blank
            // cell before the first day.
            if (dayPosition - this.dayOffset >= 0) {
                dayViewHolder.dayContainer.setBackgroundResource(R.drawable.calendar_day);
                final TextView dayNumberText = dayViewHolder.dayNumberText;
                final List<StyleableState> days = this.days;
                // days.get(0).position is the same value as dayOffset, so this index matches the
                // one used below.
                dayNumberText.setText(days.get(dayPosition - days.get(0).position).title);
                dayViewHolder.dayNumberText.setVisibility(View.VISIBLE);
                dayViewHolder.altDateText.setVisibility(View.VISIBLE);
                dayViewHolder.dateText.setVisibility(View.VISIBLE);
                dayViewHolder.dayContainer.setVisibility(View.VISIBLE);
                // This colour may be replaced further down when the cell is the selected one.
                if (this.days.get(dayPosition - this.dayOffset).isEnabled()) {
                    dayViewHolder.dayNumberText.setTextColor(this.theme.enabledColor);
                } else {
                    dayViewHolder.dayNumberText.setTextColor(this.theme.disabledColor);
                }
                final StyleableState dayData = this.days.get(dayPosition - this.dayOffset);
                if (this.calendarType == CalendarType.Type.SHAMSI) {
                    // For SHAMSI the main number is the Persian day, dateText shows the Gregorian
                    // day of the same date, and altDateText shows the day that convertFields
                    // returns, in Arabic digits.
                    final GregorianDate gregorianDate = CalendarConverter.persianToGregorian(dayData.persianDate);
                    dayViewHolder.dateText.setText(String.valueOf(gregorianDate.day));
                    // If the conversion throws, altDateText is cleared rather than keeping a recycled day's text.
                    try {
                        dayViewHolder.altDateText.setText(ViewOffsetHelper.toArabicDigits(String.valueOf(this.calendarConverter.convertFields(gregorianDate).day)));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        dayViewHolder.altDateText.setText("");
                    }
                } else {
                    if (this.calendarType == CalendarType.Type.MILADI) {
                        // MILADI redraws the title just set with Latin digits, while other
                        // non-SHAMSI types keep it as given; both clear the two secondary texts.
                        dayViewHolder.dayNumberText.setText(ViewOffsetHelper.toLatinDigits(dayViewHolder.dayNumberText.getText().toString()));
                    }

                    dayViewHolder.dateText.setText("");
                    dayViewHolder.altDateText.setText("");
                }
                // A day with events shows the holiday marker when it is a holiday and holiday markers
                // are on, or when it is not and event markers are on.
                if (dayData.hasEvents()) {
                    if (dayData.isHoliday() && this.theme.showHolidayMarker()) {
                        dayViewHolder.holidayMarker.setVisibility(View.VISIBLE);
                    }
                    else if (!dayData.isHoliday() && this.theme.showEventMarker()) {
                        dayViewHolder.holidayMarker.setVisibility(View.VISIBLE);
                    }
                    else {
                        dayViewHolder.holidayMarker.setVisibility(View.GONE);
                    }
                }
                else {
                    dayViewHolder.holidayMarker.setVisibility(View.GONE);
                }
                // The view held as eventMarker is shown only for the day that reports itself as
                // today.
                if (this.days.get(dayPosition - this.dayOffset).isToday()) {
                    dayViewHolder.eventMarker.setVisibility(View.VISIBLE);
                } else {
                    dayViewHolder.eventMarker.setVisibility(View.GONE);
                }
                // Both sides are mirrored indices, so the selected marker lands on the same cell
                // the user tapped.
                if (n == this.selectedPosition) {
                    dayViewHolder.selectionMarker.setVisibility(View.VISIBLE);
                    if (this.days.get(dayPosition - this.dayOffset).isEnabled()) {
                        dayViewHolder.dayNumberText.setTextColor(this.theme.selectedColor);
                    } else {
                        dayViewHolder.dayNumberText.setTextColor(this.theme.selectedDisabledColor);
                    }
                }
                else {
                    dayViewHolder.selectionMarker.setVisibility(View.GONE);
                }
                return;
            }
            // A leading blank cell hides every part, so a recycled holder shows nothing left over
            // from an earlier day.
            dayViewHolder.eventMarker.setVisibility(View.GONE);
            dayViewHolder.selectionMarker.setVisibility(View.GONE);
            dayViewHolder.dayNumberText.setVisibility(View.GONE);
            dayViewHolder.dateText.setVisibility(View.GONE);
            dayViewHolder.altDateText.setVisibility(View.GONE);
            dayViewHolder.holidayMarker.setVisibility(View.GONE);
            dayViewHolder.dayContainer.setVisibility(View.GONE);
        }
        else {
            if (this.calendarType == CalendarType.Type.SHAMSI) {
                // Header names are indexed by the mirrored column, so adapter position 0 shows
                // SHAMSI_NAMES[6] and position 6 shows SHAMSI_NAMES[0].
                dayViewHolder.dayNumberText.setText(MonthNames.SHAMSI_NAMES[n]);
                dayViewHolder.dayNumberText.setTypeface(this.boldFont);
                dayViewHolder.dayNumberText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
            }
            else if (this.calendarType == CalendarType.Type.MILADI) {
                dayViewHolder.dayNumberText.setText(MonthNames.MILADI_NAMES[n]);
                dayViewHolder.dayNumberText.setTypeface(this.arabicFont);
            }
            else if (this.calendarType == CalendarType.Type.GHAMARI) {
                dayViewHolder.dayNumberText.setText(MonthNames.GHAMARI_NAMES[n]);
                dayViewHolder.dayNumberText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
                dayViewHolder.dayNumberText.setTypeface(this.boldFont);
            }
            dayViewHolder.dayNumberText.setTextColor(this.theme.weekdayColor);
            dayViewHolder.eventMarker.setVisibility(View.GONE);
            dayViewHolder.selectionMarker.setVisibility(View.GONE);
            dayViewHolder.holidayMarker.setVisibility(View.GONE);
            dayViewHolder.dayNumberText.setVisibility(View.VISIBLE);
            dayViewHolder.altDateText.setVisibility(View.GONE);
            dayViewHolder.dateText.setVisibility(View.GONE);
            // Resource id 0 clears the day background that a recycled day holder may still carry.
            dayViewHolder.dayContainer.setBackgroundResource(0);
        }
    }

    /**
     * Holds one cell's views and turns taps on it into date selection; adapter is the enclosing
     * instance, so it sees the adapter's current state.
     */
    public final class DayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
    {
        RelativeLayout dayContainer;
        TextView dayNumberText;
        TextView altDateText;
        TextView dateText;
        View eventMarker;
        View selectionMarker;
        View holidayMarker;
        private MonthAdapter adapter;

        public DayViewHolder(final View view) {
            super(view);
            this.adapter = MonthAdapter.this;
            this.dayNumberText = view.findViewById(R.id.dayNumberText);
            this.altDateText = view.findViewById(R.id.altDateText_FOR_MONTH);
            this.dateText = view.findViewById(R.id.dateText);
            this.eventMarker = view.findViewById(R.id.selected_day);
            this.selectionMarker = view.findViewById(R.id.selected_day_rect);
            this.holidayMarker = view.findViewById(R.id.eid_marker);
            this.dayContainer = view.findViewById(R.id.dayContainer);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public final void onClick(final View view) {
            final int adapterPosition = this.getAdapterPosition();
            // The same mirroring as onBindViewHolder; if either formula changes, the other must
            // change with it, or clicks will select the wrong day.
            final int mirrored = adapterPosition + (6 - (adapterPosition % 7 << 1));
            // The same test as in binding, so taps on hidden cells past the last day do nothing.
            if (this.adapter.dayCount < mirrored - 6 - this.adapter.dayOffset) {
                return;
            }
            // Taps on header cells and on blank cells before the first day fall outside this check
            // and select nothing.
            if (mirrored - 7 - this.adapter.dayOffset >= 0) {
                final MonthFragment monthFragment = this.adapter.pickerHost;
                final int dayPosition = mirrored - 7;
                // A SHAMSI calendar reports the day's Persian date; any other type reports its Gregorian date.
                final CalendarDate dateInfo = MonthAdapter.this.calendarType == CalendarType.Type.SHAMSI ? this.adapter.days.get(dayPosition - this.adapter.dayOffset).persianDate : this.adapter.days.get(dayPosition - this.adapter.dayOffset).gregorianDate;
                // The two listeners are null-checked separately, and each one present gets the
                // same date.
                if (monthFragment.calendarManager.listener != null) {
                    monthFragment.calendarManager.listener.onDateSelected(dateInfo);
                }
                if (monthFragment.calendarManager.dayClickedListener != null) {
                    monthFragment.calendarManager.dayClickedListener.onDateSelected(dateInfo);
                }
                this.adapter.selectedPosition = mirrored;
                // Every cell is rebound so the previously selected cell loses its marker as the
                // new one gains it.
                this.adapter.notifyDataSetChanged();
            }
        }

        @Override
        public final boolean onLongClick(final View view) {
            // Returns false on every path, so a long press is never consumed and never changes the
            // selection.
            final int adapterPosition = this.getAdapterPosition();
            final int mirrored = adapterPosition + (6 - (adapterPosition % 7 << 1));
            if (this.adapter.dayCount < mirrored - 6 - this.adapter.dayOffset) {
                return false;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return false;
            }
            try {
                final MonthFragment monthFragment = this.adapter.pickerHost;
                final List<StyleableState> dayList = this.adapter.days;
                dayList.get(mirrored - 7 - this.adapter.dayOffset);
            }
            catch (Exception ex) {}
            return false;
        }
    }
}
