/*
 * Converts dates between the Gregorian calendar, the Julian calendar and the Persian calendar,
 * with Julian day numbers as the common step. gregorianToPersian turns fields into a day number
 * and hands it to julianDayToPersian, while persianToGregorian builds a day number and hands it to
 * julianDayToGregorian; firstDayOfMonth supplies Persian day numbers to both directions.
 * Separately, it estimates a lunar day number from a series of sine terms and reads an Islamic
 * date through Joda-Time. Nested classes hold Android attribute tables and a Room query that binds
 * its arguments by type.
 */
package app.core;

import android.animation.TimeInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import org.joda.time.DateMidnight;
import org.joda.time.DateTimeZone;
import org.joda.time.chrono.IslamicChronology;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.TimeZone;

public final class CalendarConverter {

    /**
     * Backed by an IdentityHashMap, so membership is by reference: two distinct LiveData objects
     * that are equal are both kept.
     */
    Set<LiveData> liveDataSet;
    private RoomDatabase database;

    public CalendarConverter(RoomDatabase database) {
        this.liveDataSet = Collections.newSetFromMap(new IdentityHashMap<>());
        this.database = database;
    }

    /**
     * Leaves liveDataSet and database null.
     */
    public CalendarConverter() {
    }

    public static PersianDate gregorianToPersian(GregorianDate date) {
        long year = date.year;
        long month = date.month;
        long day = date.day;
        long jdn;
        // dates before 15 October 1582 are taken as Julian calendar dates
        if (year <= 1582L && (year != 1582L || month <= 10L) && (year != 1582L || month != 10L || day <= 14L)) {
            // Julian-calendar day number formula. Long division truncates toward zero, which the
            // formula relies on.
            jdn = 367L * year - (year + 5001L + (month - 9L) / 7L) * 7L / 4L + month * 275L / 9L + day + 1729777L;
        } else {
            // Gregorian branch: monthShift is -1 for January and February (month 1 gives (1 - 14)
            // / 12 = -1) and 0 for the other months (month 3 gives -11 / 12 = 0), so those two
            // months count as the end of the previous year. Example: 2000-01-01 gives 6799 * 1461
            // / 4 = 2483334, plus 11 * 367 / 12 = 336, minus 6899 / 100 * 3 / 4 = 51, plus 1,
            // minus 32075, which is 2451545.
            long shiftedYear = 4800L + year;
            long monthShift = (month - 14L) / 12L;
            jdn = (shiftedYear + monthShift) * 1461L / 4L + (month - 2L - monthShift * 12L) * 367L / 12L
                    - (year + 4900L + monthShift) / 100L * 3L / 4L + day - 32075L;
        }
        return julianDayToPersian(jdn);
    }

    public static long computeLunarDay(DateTimeParts dateTime) {
        int y = dateTime.year;
        // Negative years move up by one, so -1 becomes 0.
        y += y < 0 ? +1 : 0;
        int m = dateTime.month, d = dateTime.day;
        // K grows by exactly one per calendar month, and N is the same count as a double for the
        // series below.
        int K = (m + y * 12) - 16861 + 1048;
        double N = (K + 0);
        double T = N / 1236.85, T2 = T * T, T3 = T2 * T;
        double JDE = 29.53058868 * N + 2415020.75933 - 0.0001178 * T2
                - 0.000000155 * T3 + Math.sin(
                (132.87 * T + 166.56 - 0.009173 * T2) * 0.0174532925199433) * 0.00033;
        // anomalies in radians; F holds twice the argument of latitude
        double M = (29.10535608 * N + 359.2242 - 0.0000333 * T2
                - 0.00000347 * T3) * 0.0174532925199433;
        double Mpr = (385.81691806 * N + 306.0253 + 0.0107306 * T2
                + 0.00001236 * T3) * 0.0174532925199433;
        double F = (390.67050646 * N + 21.2964 - 0.0016528 * T2 - 0.00000239 * T3) * 0.0349065850398866;
        double C1 = (0.1734 - 0.000393 * T) * Math.sin(M) + 0.0021
                * Math.sin(M * 2.0) - 0.4068 * Math.sin(Mpr)
                + 0.0161 * Math.sin(2.0 * Mpr) - 0.0004
                * Math.sin(Mpr * 3.0) + 0.0104 * Math.sin(F) - 0.0051
                * Math.sin(M + Mpr) - 0.0074
                * Math.sin(M - Mpr) + 0.0004
                * Math.sin(F + M) - 0.0004
                * Math.sin(F - M) - 0.0006
                * Math.sin(F + Mpr) + 0.0010
                * Math.sin(F - Mpr) + 0.0005
                * Math.sin(M + 2.0 * Mpr);
        double deltaT = 1.2053 * T + 0.41 + 0.4992 * T2;
        // deltaT is divided by 1440 as minutes turned into a fraction of a day.
        double JD1 = (JDE + C1) - deltaT / 1440;
        long jd = (long) Math.floor(JD1);
        double frac = JD1 - jd;
        // frac is the part of JD1 past the whole day number. JD1 moves forward a day unless frac
        // lies in (0.5, 0.625]: frac 0.6 gives 0.1 * 24 + 3 = 5.4, which is not above 6, so JD1
        // stays; frac 0.7 gives 7.8, so JD1 moves.
        if (frac <= 0.5 || ((frac - 0.5) * 24 + 3) > 6) {
            JD1 += 1;
        }
        // Adds the day of month and rounds half up via floor(x + 0.5), giving a whole day number.
        return (long) Math.floor(JD1 + d + 0.5);
    }

    /**
     * Builds the instant for the given fields in the Asia/Tehran zone, then reads year, month and
     * day back through the IslamicChronology at that same instant.
     */
    public static DateTimeParts toTehranDate(GregorianDate date) {
        DateTimeZone tehranTz = DateTimeZone.forTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
        IslamicChronology chronology = IslamicChronology.getInstance();
        // The year, month and day are read as ISO fields, and the result is midnight in Tehran.
        DateMidnight result = new DateMidnight(date.year, date.month, date.day, tehranTz);
        // IslamicChronology.getInstance() with no argument uses the default time zone, and this
        // constructor rounds the instant down to midnight in that zone before the Islamic fields
        // are read.
        DateMidnight tehranDate = new DateMidnight(result.getMillis(), chronology);

        DateTimeParts parts = new DateTimeParts(
                tehranDate.getChronology().year().get(tehranDate.getMillis()),
                tehranDate.getChronology().monthOfYear().get(tehranDate.getMillis()),
                tehranDate.getChronology().dayOfMonth().get(tehranDate.getMillis())
        );
        parts.setDay(tehranDate.getChronology().dayOfMonth().get(tehranDate.getMillis()));
        return parts;
    }

    /**
     * Inverse of the day-number formulas in gregorianToPersian. Example: 2451545 gives l =
     * 2520114, n = 68, r = 36465, i = 99, dayOfCycle = 337, j = 11, d = 1 and k = 1, so year (68 -
     * 49) * 100 + 99 + 1 = 2000, month 11 + 2 - 12 = 1, day 1.
     */
    public static GregorianDate julianDayToGregorian(long jdn) {
        // Day numbers above 2,299,160 take the Gregorian branch; that value and below fall to the
        // Julian-calendar branch after it.
        if (jdn > 2_299_160L) {
            long l = jdn + 68569L;
            long n = l * 4L / 146097L;
            long r = l - (146097L * n + 3L) / 4L;
            long i = (r + 1L) * 4000L / 1461001L;
            long dayOfCycle = r - 1461L * i / 4L + 31L;
            long j = dayOfCycle * 80L / 2447L;
            int d = (int) (dayOfCycle - 2447L * j / 80L);
            long k = j / 11L;
            return new GregorianDate((int) ((n - 49L) * 100L + i + k), (int) (j + 2L - 12L * k), d);
        }
        // Julian-calendar branch, using the same month-from-day step (80 / 2447) as the branch
        // above.
        long j = jdn + 1402L;
        long k = (j - 1L) / 1461L;
        long l = j - k * 1461L;
        long n = (l - 1L) / 365L - l / 1461L;
        long i = l - 365L * n + 30L;
        long m = i * 80L / 2447L;
        int d = (int) (i - 2447L * m / 80L);
        long q = m / 11L;
        return new GregorianDate((int) (k * 4L + n + q - 4716L), (int) (m + 2L - 12L * q), d);
    }

    public static PersianDate julianDayToPersian(long jdn) {
        // depoch counts days since the first day of Persian year 475.
        long depoch = jdn - firstDayOfMonth(475, 1);
        // 1029983 days make up one 2820-year cycle
        long cycle = depoch / 1029983L;
        long cyear = depoch % 1029983L;
        long ycycle;
        // The last day of a cycle needs its own case. The general formula gives 2821 for it: aux1
        // = 2814 and aux2 = 6171219, whose division by 1028522 floors to 6, and 6 + 2814 + 1 =
        // 2821.
        if (cyear == 1029982L) {
            ycycle = 2820L;
        } else {
            long aux1 = cyear / 366L;
            double aux2 = 2134L * aux1 + cyear % 366L * 2816L + 2815L;
            ycycle = (long) Math.floor(aux2 / 1028522.0) + aux1 + 1L;
        }
        // Adds 2820 years per full cycle plus the base of 474; a result of 0 or less is moved down
        // one so that year 0 never occurs.
        int y = (int) (ycycle + cycle * 2820L + 474L);
        if (y <= 0) {
            y--;
        }
        long dayOfYear = jdn - firstDayOfMonth(y, 1) + 1L;
        double monthCeil;
        // The first six months have 31 days (6 * 31 = 186) and the rest have 30. Past day 186,
        // subtracting 6 lets a plain division by 30 work: day 187 gives ceil(181 / 30.0) = 7 and
        // day 186 gives ceil(186 / 31.0) = 6.
        if (dayOfYear <= 186L) {
            monthCeil = Math.ceil(dayOfYear / 31.0);
        } else {
            monthCeil = Math.ceil((dayOfYear - 6L) / 30.0);
        }
        int m = (int) monthCeil;
        int d = (int) (jdn - firstDayOfMonth(y, m)) + 1;
        return new PersianDate(y, m, d);
    }

    public static GregorianDate persianToGregorian(PersianDate date) {
        int y = date.year, m = date.month, d = date.day;
        // Rebases the year on 474, or on 473 for negative years, to skip year 0, in the same way
        // as firstDayOfMonth.
        y -= (y >= 0) ? 474 : 473;

        long x = 474 + y % 2820L;
        // Days into the cycle year: the day of month, plus the days of the earlier months (31 each
        // through month 7, then 30 each plus 6), plus the leap-day correction term.
        long primaryD = (
                d +
                        (m <= 7 ? (m - 1) * 31 : (m - 1) * 30 + 6) +
                        (682 * x - 110) / 2816
        );
        long secondaryD = 365 * (x - 1) +
                1029983L * (y / 2820);
        // finalD works out to firstDayOfMonth(year, month) + day - 1, so this inverts
        // julianDayToPersian.
        long finalD = primaryD + secondaryD + 1948320;

        return julianDayToGregorian(finalD);
    }

    /**
     * Returns the day number of day 1 of Persian month m in year y. julianDayToPersian uses it to
     * find both the year start and the month start.
     */
    private static long firstDayOfMonth(int y, int m) {
        y -= (y >= 0) ? 474 : 473;
        int x = 474 + (y % 2820);
        long d = 1;
        d += m <= 7 ? (m - 1) * 31 : (m - 1) * 30 + 6;
        d += (682L * x - 110) / 2816;
        d += 365L * (x - 1);
        d += 1029983L * (y / 2820);
        d += 1948320;

        return d;
    }

    /**
     * The int constants are plain positions from 0 to 5. TRANSITION_ATTRS and VISIBILITY_ATTRS
     * hold the same six ids in the same order.
     */
    public static final class Styleable {
        public static final int ATTR_0_ALT = 0;
        public static final int ATTR_1_ALT = 1;
        public static final int ATTR_2_ALT = 2, ATTR_3_ALT = 3;
        public static final int ATTR_NONE_A = 0, ATTR_NONE_B = 0;
        public static final int ATTR_0_BIS = 0, ATTR_1_BIS = 1, ATTR_2_BIS = 2, ATTR_3_BIS = 3, ATTR_4_BIS = 4, ATTR_5_BIS = 5;
        public static final int ATTR_0 = 0, ATTR_1 = 1, ATTR_2 = 2, ATTR_3 = 3, ATTR_4 = 4, ATTR_5 = 5;
        public static final int ATTR_1_TER = 1;

        public static final int[] TRANSITION_ATTRS = new int[]{
                android.R.attr.dither,
                android.R.attr.visible,
                android.R.attr.variablePadding,
                android.R.attr.constantSize,
                android.R.attr.enterFadeDuration,
                android.R.attr.exitFadeDuration
        };
        public static final int[] VIEW_ATTRS = new int[]{
                android.R.attr.id,
                android.R.attr.drawable
        };
        public static final int[] CHANGE_BOUNDS_ATTRS = new int[]{
                android.R.attr.drawable,
                android.R.attr.toId,
                android.R.attr.fromId,
                android.R.attr.reversible
        };
        public static final int[] VISIBILITY_ATTRS = new int[]{
                android.R.attr.dither,
                android.R.attr.visible,
                android.R.attr.variablePadding,
                android.R.attr.constantSize,
                android.R.attr.enterFadeDuration,
                android.R.attr.exitFadeDuration
        };
        public static final int[] DRAWABLE_ATTRS = new int[]{
                android.R.attr.drawable
        };
    }

    /**
     * Holds SQL text for Room together with a bind-argument array. The interpolator constants are
     * shared instances that the query code does not use.
     */
    public final static class SimpleQuery implements SupportSQLiteQuery {

        public final static TimeInterpolator
                LINEAR_INTERPOLATOR = new LinearInterpolator(),
                ANTICIPATE_INTERPOLATOR = new AnticipateInterpolator(),
                ANTICIPATE_OVERSHOOT_INTERPOLATOR = new AnticipateOvershootInterpolator(),
                OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(),
                DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
        private String sql;
        private Object[] bindArgs;

        /**
         * The byte parameter only sets this constructor apart from the public one. bindArgs stays
         * null here, so getArgCount returns 0 and bindTo binds nothing.
         */
        private SimpleQuery(String sql, byte unused) {
            this.sql = sql;
            this.bindArgs = null;
        }

        public SimpleQuery(String sql) {
            this(sql, (byte) 0);
        }

        @Override
        public final String getSql() {
            return sql;
        }

        @Override
        public final int getArgCount() {
            return bindArgs == null ? 0 : bindArgs.length;
        }

        @Override
        public final void bindTo(SupportSQLiteProgram statement) {
            if (bindArgs != null) {
                // The index is incremented before binding because SQLite bind positions start at
                // 1: array slot 0 binds to position 1, and the error message reports that 1-based
                // position.
                for (int i = 0, argCount = bindArgs.length; i < argCount; ) {

                    Object arg = bindArgs[i++];

                    // Float is widened to double, and every integral type and Boolean go through
                    // bindLong, with Boolean stored as 1 or 0. Any other type throws.
                    if (arg == null)
                        statement.bindNull(i);
                    else if (arg instanceof byte[])
                        statement.bindBlob(i, (byte[]) arg);
                    else if (arg instanceof Float)
                        statement.bindDouble(i, ((Float) arg).floatValue());
                    else if (arg instanceof Double)
                        statement.bindDouble(i, ((Double) arg).doubleValue());
                    else if (arg instanceof Long)
                        statement.bindLong(i, ((Long) arg).longValue());
                    else if (arg instanceof Integer)
                        statement.bindLong(i, ((Integer) arg).intValue());
                    else if (arg instanceof Short)
                        statement.bindLong(i, ((Short) arg).shortValue());
                    else if (arg instanceof Byte)
                        statement.bindLong(i, ((Byte) arg).byteValue());
                    else if (arg instanceof String)
                        statement.bindString(i, (String) arg);
                    else if (arg instanceof Boolean)
                        statement.bindLong(i, ((Boolean) arg) ? 1L : 0L);
                    else
                        throw new IllegalArgumentException(
                                "Cannot bind " + arg + " at index " + i
                                        + " Supported types: null, byte[], float, double,"
                                        + " long, int, short, byte, string");
                }
            }
        }

        /**
         * Leaves sql and bindArgs null.
         */
        public SimpleQuery() {
        }
    }
}
