/*
 * Serves Joda-Time's day-of-week field, with values 1 to 7 measured in days within weeks. It reads
 * its value from the given chronology and takes its long names, short names and parse table per
 * locale from LocaleData.
 */
package app.core;

import java.util.Locale;

import org.joda.time.Chronology;
import org.joda.time.DateTimeFieldType;
import org.joda.time.DurationField;
import org.joda.time.IllegalFieldValueException;
import org.joda.time.field.PreciseDurationDateTimeField;

final class EraTextField extends PreciseDurationDateTimeField {
    private final Chronology chronology;

    EraTextField(Chronology chronology) {
        // The superclass takes the chronology's days field as its unit, and that unit must be
        // precise.
        super(DateTimeFieldType.dayOfWeek(), chronology.days());
        this.chronology = chronology;
    }

    @Override
    public final int get(long instant) {
        // Reading delegates to the chronology's own day-of-week field, so the two always agree.
        return this.chronology.dayOfWeek().get(instant);
    }

    @Override
    public final DurationField getRangeDurationField() {
        return this.chronology.weeks();
    }

    @Override
    public final int getMinimumValue() {
        return 1;
    }

    @Override
    public final int getMaximumValue() {
        return 7;
    }

    @Override // org.joda.time.field.BaseDateTimeField
    public final String getAsText(int day, Locale locale) {
        // The day value 1 to 7 indexes longNames directly, and getAsShortText indexes shortNames
        // the same way.
        return LocaleData.forLocale(locale).longNames[day];
    }

    @Override // org.joda.time.field.BaseDateTimeField
    public final String getAsShortText(int day, Locale locale) {
        return LocaleData.forLocale(locale).shortNames[day];
    }

    @Override // org.joda.time.field.BaseDateTimeField
    public final int convertText(String text, Locale locale) {
        // Text must match a parse-map key exactly for this locale; anything else throws
        // IllegalFieldValueException.
        Integer day = LocaleData.forLocale(locale).parseMap.get(text);
        if (day == null) {
            throw new IllegalFieldValueException(DateTimeFieldType.dayOfWeek(), text);
        }
        return day.intValue();
    }

    @Override // org.joda.time.field.BaseDateTimeField
    public final int getMaximumTextLength(Locale locale) {
        return LocaleData.forLocale(locale).maximumTextLength;
    }
}
