/*
 * Builds a DateConverter over the Robolectric application and formats its Hijri fields as unpadded
 * strings. One test reads the corrections bundled with the app. The other plants its own
 * corrections in the config preferences first, so the result shows which source the converter
 * used.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Hijri dates with the correction tables (J30), from the bundled raw files or the config prefs. */
@RunWith(RobolectricTestRunner.class)
public class DateConverterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String hijri(DateConverter converter, int year, int month, int day) {
        DateTimeParts date = converter.convertFields(new GregorianDate(year, month, day));
        return date.year + "/" + date.month + "/" + date.day;
    }

    @Test
    public void bundledCorrectionsGiveIransHijriDates() {
        DateConverter converter = new DateConverter(app);
        // Nowruz 1403 fell on 9 Ramadan 1445, after a 30-day Sha'ban (a fixed date); Ashura 1446
        // on 16 July 2024; 1 Shawwal 1446 on 31 March 2025; a date before every key takes the
        // first shift.
        assertEquals("1445/9/9", hijri(converter, 2024, 3, 20));
        assertEquals("1445/8/30", hijri(converter, 2024, 3, 11));
        assertEquals("1446/1/10", hijri(converter, 2024, 7, 16));
        assertEquals("1446/10/1", hijri(converter, 2025, 3, 31));
        assertEquals("1443/1/1", hijri(converter, 2021, 8, 10));
        // The raw files are saved to the config prefs for the next converter.
        assertTrue(AppPrefs.configPrefs.getString("CIDD", "").contains("20240312"));
        assertTrue(app.getSharedPreferences("PREF_CONFIG", 0).getString("CSIDD", "").contains("1445/08/30"));
    }

    @Test
    public void correctionsInTheConfigPrefsWin() {
        // commit writes synchronously, so the planted tables are in place before the converter is
        // built.
        AppPrefs.configPrefs.edit()
                .putString("CIDD", "{\"20240101\":1}")
                .putString("CSIDD", "{\"20240320\":\"1445/09/11\"}")
                .commit();
        DateConverter converter = new DateConverter(app);
        // The CSIDD entry fixes the Hijri date of its key day, overriding the computed one.
        assertEquals("1445/9/11", hijri(converter, 2024, 3, 20));
        // A one-day shift: 19 March is read as the tabular 20 March.
        assertEquals("1445/9/10", hijri(converter, 2024, 3, 19));
    }
}
