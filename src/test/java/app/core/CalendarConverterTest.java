/*
 * Checks the converter in both directions on fixed pairs. Each Shamsi date must map to its
 * Gregorian partner and back, so an error on either side fails the pair. Dates are compared as
 * unpadded year/month/day strings.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Shamsi and Gregorian dates through the Julian day pivot, against known calendar days. */
public class CalendarConverterTest {

    private static String text(CalendarDate date) {
        return date.getYear() + "/" + date.getMonth() + "/" + date.getDay();
    }

    @Test
    public void knownShamsiDaysMatchTheirGregorianDays() {
        // Nowruz 1403, the last day (30 Esfand) of leap year 1399, Nowruz 1400, the first day of
        // the second half of the year (31-day months end after Shahrivar) and Dey.
        String[][] pairs = {
                {"1403/1/1", "2024/3/20"},
                {"1399/12/30", "2021/3/20"},
                {"1400/1/1", "2021/3/21"},
                {"1402/7/1", "2023/9/23"},
                {"1379/10/11", "2000/12/31"},
        };
        for (String[] pair : pairs) {
            // Both sides are parsed from the same strings they are compared with, so the pair
            // table alone defines each case.
            String[] p = pair[0].split("/");
            String[] g = pair[1].split("/");
            PersianDate persian = new PersianDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
            GregorianDate gregorian = new GregorianDate(Integer.parseInt(g[0]), Integer.parseInt(g[1]), Integer.parseInt(g[2]));
            assertEquals(pair[1], text(CalendarConverter.persianToGregorian(persian)));
            assertEquals(pair[0], text(CalendarConverter.gregorianToPersian(gregorian)));
        }
    }
}
