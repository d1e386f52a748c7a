/*
 * forLocale returns one LocaleData per locale, cached and built from DateFormatSymbols on the
 * first request; a null locale means the default one. The constructor fills the era names, the day
 * names in both lengths, case-insensitive maps from text to index, and the longest era and
 * day-name lengths.
 */
package app.core;

import java.text.DateFormatSymbols;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Era and day-of-week texts of one locale, taken from its DateFormatSymbols. Days are indexed
 * 1 (Monday) to 7 (Sunday); parsing ignores case and accepts long and short names.
 */
final class LocaleData {
    private static final Map<Locale, LocaleData> CACHE = new ConcurrentHashMap<>();

    final String[] eraNames;
    final Map<String, Integer> eraParseMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final int eraMaxTextLength;
    /**
     * Size 8 lets days index 1 to 7 directly; slot 0 stays null.
     */
    final String[] shortNames = new String[8];
    final String[] longNames = new String[8];
    final Map<String, Integer> parseMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final int maximumTextLength;

    static LocaleData forLocale(Locale locale) {
        if (locale == null) {
            locale = Locale.getDefault();
        }
        LocaleData data = CACHE.get(locale);
        // Check-then-put is not atomic: two threads may each build an instance and the later put
        // wins, but both are built from the same symbols.
        if (data == null) {
            data = new LocaleData(DateFormatSymbols.getInstance(locale));
            CACHE.put(locale, data);
        }
        return data;
    }

    private LocaleData(DateFormatSymbols symbols) {
        eraNames = symbols.getEras();
        int eraMax = 0;
        for (int i = 0; i < eraNames.length; i++) {
            // A name repeated when case is ignored keeps the later index.
            eraParseMap.put(eraNames[i], i);
            eraMax = Math.max(eraMax, eraNames[i].length());
        }
        eraMaxTextLength = eraMax;
        String[] weekdays = symbols.getWeekdays();
        String[] shortWeekdays = symbols.getShortWeekdays();
        int dayMax = 0;
        for (int day = 1; day <= 7; day++) {
            // Calendar counts from Sunday = 1, this table from Monday = 1.
            int calendarDay = day % 7 + 1;
            longNames[day] = weekdays[calendarDay];
            shortNames[day] = shortWeekdays[calendarDay];
            parseMap.put(longNames[day], day);
            parseMap.put(shortNames[day], day);
            // Only the long names count toward maximumTextLength.
            dayMax = Math.max(dayMax, longNames[day].length());
        }
        maximumTextLength = dayMax;
    }
}
