/*
 * Three seven-entry weekday header arrays, one per calendar system, all in the same day order, so
 * one column index picks the same weekday in each.
 */
package app.core;

/**
 * Weekday headers of the month grid, Saturday first as the Iranian week starts.
 */
final class MonthNames {
    static final String[] SHAMSI_NAMES = {"ش", "ی", "د", "س", "چ", "پ", "ج"};
    static final String[] MILADI_NAMES = {"Sat", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri"};
    static final String[] GHAMARI_NAMES = {"السبت", "الأحد", "الإثنين", "الثلاثاء", "الأربعاء", "الخميس", "الجمعة"};

    private MonthNames() {
    }
}
