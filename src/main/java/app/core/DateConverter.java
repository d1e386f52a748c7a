/*
 * Converts a Gregorian date into year, month and day in a second calendar, using two lookup tables
 * that the Context constructor loads. One table maps a yyyyMMdd key straight to a fixed result
 * string. The other maps range-start keys to a day shift, which is added before Joda-Time reads
 * the Gregorian midnight instant in the Islamic chronology. Each table is read as JSON from shared
 * preferences. When that gives nothing, it falls back to a bundled comma-separated raw resource.
 * Nested classes add attribute-id constants, a US-locale date-format builder and an RxJava
 * scheduler provider.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gallaren.messenger.R;
import com.google.gson.Gson;

import org.joda.time.Chronology;
import org.joda.time.DateMidnight;
import org.joda.time.chrono.GregorianChronology;
import org.joda.time.chrono.IslamicChronology;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class DateConverter {
    /**
     * Static, so each construction with a Context replaces the table that every instance reads.
     * Keys are yyyyMMdd integers and values are day offsets.
     */
    private static Map<Integer, Short> dayShifts;
    /**
     * On a key hit, the stored string's year, month and day are returned as they are, skipping the
     * shift and the chronology conversion.
     */
    private static Map<Integer, String> fixedDates;
    private Context context;
    private ConfigStore configStore;
    private Chronology primaryCalendar;
    private Chronology secondaryCalendar;
    /**
     * Ascending keys of dayShifts, scanned to find the range a date falls in; only loadDayShifts
     * fills it.
     */
    private List<Integer> sortedKeys;

    public DateConverter(Context context) {
        this.context = context;
        // configStore must be set before loadFixedDates, which reads preferences through it; both
        // loaders use context for the raw-resource fallback.
        this.configStore = new ConfigStore(context);
        loadDayShifts();
        loadFixedDates();
        this.primaryCalendar = GregorianChronology.getInstance();
        this.secondaryCalendar = IslamicChronology.getInstance();
    }

    /**
     * Sets no fields, so convertDate and convertFields, which read sortedKeys and the
     * chronologies, need an instance from the Context constructor.
     */
    public DateConverter() {
    }

    private void loadDayShifts() {
        Gson gson = new Gson();
        String json = AppPrefs.configPrefs.getString("CIDD", "");
        Type type = new ShortMapTypeToken().getType();
        // The cached preferences copy is tried first; the raw resource is parsed only when this
        // gives no map or an empty one.
        dayShifts = (json == null ? null : gson.fromJson(new StringReader(json), type));
        if (dayShifts == null || dayShifts.isEmpty()) {
            // Each resource line is "key,shift"; lines with fewer than two comma fields are
            // skipped and extra fields are ignored.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(this.context.getResources().openRawResource(R.raw.cidd)));
            dayShifts = new HashMap();
            try {
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    String[] fields = TextUtils.split(line, ",");
                    if (fields.length >= 2) {
                        // A duplicate key keeps the later line's shift; a non-numeric field throws
                        // and ends the read early.
                        dayShifts.put(Integer.valueOf(Integer.parseInt(fields[0].trim())), Short.valueOf(fields[1].trim()));
                    }
                }
            } catch (Exception e) {
                // keep the entries read so far
            } finally {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                }
            }
            // sortedKeys is rebuilt on both paths because the convert methods scan it in ascending
            // order.
            this.sortedKeys = new ArrayList(dayShifts.keySet());
            Collections.sort(this.sortedKeys);
            // Caches the map even if the read stopped early, so later constructions take the
            // preferences path.
            AppPrefs.saveCidMap(dayShifts);
            return;
        }
        this.sortedKeys = new ArrayList(dayShifts.keySet());
        Collections.sort(this.sortedKeys);
    }

    private void loadFixedDates() {
        // Unlike loadDayShifts, reads the config preferences file directly through configStore's
        // context.
        SharedPreferences sharedPreferences = this.configStore.localSource.storage.context.getSharedPreferences("PREF_CONFIG", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("CSIDD", "");
        Type type = new StringMapTypeToken().getType();
        fixedDates = (json == null ? null : gson.fromJson(new StringReader(json), type));
        if (fixedDates == null || fixedDates.isEmpty()) {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(this.context.getResources().openRawResource(R.raw.csidd)));
            fixedDates = new HashMap();
            try {
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    String[] fields = TextUtils.split(line, ",");
                    if (fields.length >= 2) {
                        fixedDates.put(Integer.valueOf(Integer.parseInt(fields[0].trim())), fields[1].trim());
                    }
                }
                // Saved only when every line parsed; after an exception the partial map stays in
                // memory but is not cached, so the next construction parses the resource again.
                AppPrefs.saveCsidMap(fixedDates);
            } catch (Exception e) {
                // keep the entries read so far
            } finally {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public final DateTimeParts convertDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // yyyyMMdd key into the lookup tables
        String yearKey = String.valueOf(year);
        // Zero-pads month and day, so month 3 and day 9 become "03" and "09"; a four-digit year
        // then gives an eight-digit key that orders numerically by date.
        if (month < 10) {
            yearKey = yearKey + "0";
        }
        String yearMonthKey = yearKey + String.valueOf(month);
        if (day < 10) {
            yearMonthKey = yearMonthKey + "0";
        }
        int dateKey = Integer.valueOf(yearMonthKey + String.valueOf(day)).intValue();

        String fixedDate = fixedDates.get(dateKey);
        if (fixedDate != null) {
            // Read by position: characters 0-3 are the year, 5-6 the month and 8-9 the day, so
            // each value needs one separator character at 4 and at 7.
            return new DateTimeParts(Integer.valueOf(fixedDate.substring(0, 4)).intValue(), Integer.valueOf(fixedDate.substring(5, 7)).intValue(), Integer.valueOf(fixedDate.substring(8, 10)).intValue());
        }
        Short shift;
        // Uses the shift of the greatest key not above dateKey; dates before the first key take
        // the first key's shift, and dates at or after the last key take the last one's.
        if (dateKey < this.sortedKeys.get(0).intValue()) {
            shift = dayShifts.get(this.sortedKeys.get(0));
        } else if (dateKey >= this.sortedKeys.get(this.sortedKeys.size() - 1).intValue()) {
            shift = dayShifts.get(this.sortedKeys.get(this.sortedKeys.size() - 1));
        } else {
            int i = 0;
            // The bounds checks above make this scan stop before the end. With keys 10, 20, 30 and
            // dateKey 25, i stops at 2 and key 20's shift is used.
            while (dateKey >= this.sortedKeys.get(i).intValue()) {
                i++;
            }
            shift = dayShifts.get(this.sortedKeys.get(i - 1));
        }
        if (shift.shortValue() != 0) {
            // Calendar.add carries over month and year boundaries, so a shift past month end still
            // gives a valid Gregorian date.
            calendar.add(Calendar.DAY_OF_MONTH, shift.shortValue());
        }

        int shiftedYear = calendar.get(Calendar.YEAR);
        int shiftedMonth = calendar.get(Calendar.MONTH) + 1;
        int shiftedDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Rebuilds the shifted day at midnight in the Gregorian chronology, then views that same
        // instant in the secondary chronology.
        DateMidnight primary = new DateMidnight(shiftedYear, shiftedMonth, shiftedDay, primaryCalendar);
        DateMidnight secondary = new DateMidnight(primary.toInstant(), secondaryCalendar);

        // Year, month and day come from the secondary chronology's fields at that instant, so the
        // result is in the secondary calendar.
        return new DateTimeParts(secondary.getChronology().year().get(secondary.getMillis()), secondary.getChronology().monthOfYear().get(secondary.getMillis()), secondary.getChronology().dayOfMonth().get(secondary.getMillis()));
    }

    /**
     * Same lookup and conversion as convertDate, but it starts from GregorianDate's year, month
     * and day fields; any change to the key, the shift or the conversion steps must be made in
     * both methods.
     */
    public final DateTimeParts convertFields(GregorianDate date) {
        // Without a chronology argument, DateMidnight uses Joda's default ISO chronology and
        // default zone; toDate hands the result to Calendar.
        DateMidnight gregorian = new DateMidnight(date.year, date.month, date.day);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(gregorian.toDate());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // yyyyMMdd key into the lookup tables
        String yearKey = String.valueOf(year);
        if (month < 10) {
            yearKey = yearKey + "0";
        }
        String yearMonthKey = yearKey + String.valueOf(month);
        if (day < 10) {
            yearMonthKey = yearMonthKey + "0";
        }
        int dateKey = Integer.valueOf(yearMonthKey + String.valueOf(day)).intValue();

        String fixedDate = fixedDates.get(dateKey);
        if (fixedDate != null) {
            return new DateTimeParts(Integer.valueOf(fixedDate.substring(0, 4)).intValue(), Integer.valueOf(fixedDate.substring(5, 7)).intValue(), Integer.valueOf(fixedDate.substring(8, 10)).intValue());
        }
        Short shift;
        if (dateKey < this.sortedKeys.get(0).intValue()) {
            shift = dayShifts.get(this.sortedKeys.get(0));
        } else if (dateKey >= this.sortedKeys.get(this.sortedKeys.size() - 1).intValue()) {
            shift = dayShifts.get(this.sortedKeys.get(this.sortedKeys.size() - 1));
        } else {
            int i = 0;
            while (dateKey >= this.sortedKeys.get(i).intValue()) {
                i++;
            }
            shift = dayShifts.get(this.sortedKeys.get(i - 1));
        }
        if (shift.shortValue() != 0) {
            calendar.add(Calendar.DAY_OF_MONTH, shift.shortValue());
        }

        int shiftedYear = calendar.get(Calendar.YEAR);
        int shiftedMonth = calendar.get(Calendar.MONTH) + 1;
        int shiftedDay = calendar.get(Calendar.DAY_OF_MONTH);
        DateMidnight primary = new DateMidnight(shiftedYear, shiftedMonth, shiftedDay, primaryCalendar);
        DateMidnight secondary = new DateMidnight(primary.toInstant(), secondaryCalendar);

        return new DateTimeParts(secondary.getChronology().year().get(secondary.getMillis()), secondary.getChronology().monthOfYear().get(secondary.getMillis()), secondary.getChronology().dayOfMonth().get(secondary.getMillis()));
    }

    /**
     * Holds attribute resource-id arrays and int position constants; some constants share a value,
     * for example indexZero and indexZeroAlt are both 0.
     */
    public static final class Attrs {
        public static final int indexThree = 3;
        public static final int indexZero = 0;
        public static final int indexSix = 6;
        public static final int indexOne = 1;
        public static final int indexTwo = 2;
        public static final int indexZeroAlt = 0;
        public static final int indexFour = 4;
        public static final int indexOneAlt = 1;
        public static final int indexFive = 5;
        public static final int[] resourceIdsPair = {R.attr.backgroundTint, R.attr.dayMonthFormat};
        public static final int[] styleableIds = new int[]{android.R.attr.layout_gravity, R.attr.fastScrollEnabled, R.attr.fastScrollHorizontalThumbDrawable, R.attr.fastScrollHorizontalTrackDrawable, R.attr.fastScrollVerticalThumbDrawable, R.attr.fastScrollVerticalTrackDrawable, R.attr.layoutManager};
    }

    public static final class DateFormatFactory {
        /**
         * dateStyle selects the date part (0 is the longest, 3 the shortest) and timeStyle the time part; time
         * styles 0 and 1 both include the zone. Any other value throws IllegalArgumentException.
         * Locale.US fixes the output whatever the device locale; (2, 3) gives "MMM d, yyyy h:mm
         * a".
         */
        public static DateFormat createDateFormat(int dateStyle, int timeStyle) {
            StringBuilder builder = new StringBuilder();
            String pattern;
            switch (dateStyle) {
                case 0:
                    pattern = "EEEE, MMMM d, yyyy";
                    break;
                case 1:
                    pattern = "MMMM d, yyyy";
                    break;
                case 2:
                    pattern = "MMM d, yyyy";
                    break;
                case 3:
                    pattern = "M/d/yy";
                    break;
                default:
                    throw new IllegalArgumentException("Unknown DateFormat style: " + dateStyle);
            }
            // A single space joins the date pattern and the time pattern.
            builder.append(pattern).append(" ");

            switch (timeStyle) {
                case 0:
                case 1:
                    pattern = "h:mm:ss a z";
                    break;
                case 2:
                    pattern = "h:mm:ss a";
                    break;
                case 3:
                    pattern = "h:mm a";
                    break;
                default:
                    throw new IllegalArgumentException("Unknown DateFormat style: " + timeStyle);
            }
            builder.append(pattern);

            return new SimpleDateFormat(builder.toString(), Locale.US);
        }
    }

    /**
     * Maps the three scheduler roles to RxJava's shared io and computation pools and to the
     * Android main-thread scheduler.
     */
    public static final class AppSchedulerProvider implements SchedulerProvider {
        @Override
        public final Scheduler io() {
            return Schedulers.io();
        }

        @Override
        public final Scheduler computation() {
            return Schedulers.computation();
        }

        @Override
        public final Scheduler ui() {
            return AndroidSchedulers.mainThread();
        }
    }
}
