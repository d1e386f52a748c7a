/*
 * Provides a Joda-Time era field with two values: 0 for years up to and including 0, and 1 for
 * positive years, both derived from the year field of the given chronology. Reading, setting and
 * rounding all recompute the era from that year. The era names and the parse table come per locale
 * from LocaleData. Setting the era flips the sign of the year, and the field has no duration of
 * its own.
 */
package app.core;

import java.util.Locale;

import org.joda.time.Chronology;
import org.joda.time.DateTimeFieldType;
import org.joda.time.DurationField;
import org.joda.time.DurationFieldType;
import org.joda.time.IllegalFieldValueException;
import org.joda.time.field.BaseDateTimeField;
import org.joda.time.field.FieldUtils;
import org.joda.time.field.UnsupportedDurationField;

final class EraField extends BaseDateTimeField {
    private final Chronology chronology;

    EraField(Chronology chronology) {
        super(DateTimeFieldType.era());
        this.chronology = chronology;
    }

    @Override // org.joda.time.field.BaseDateTimeField
    public final boolean isLenient() {
        // Values outside 0 to 1 are rejected instead of rolling over.
        return false;
    }

    @Override // org.joda.time.field.BaseDateTimeField
    public final int get(long instant) {
        return this.chronology.year().get(instant) <= 0 ? 0 : 1;
    }

    @Override // org.joda.time.field.BaseDateTimeField
    public final String getAsText(int era, Locale locale) {
        // The era value indexes eraNames directly, so only 0 and 1 are valid indexes.
        return LocaleData.forLocale(locale).eraNames[era];
    }

    @Override // org.joda.time.field.BaseDateTimeField
    public final long set(long instant, int era) {
        FieldUtils.verifyValueBounds(this, era, 0, 1);
        // Only a change of era touches the instant. For example, year 2020 set to era 0 becomes
        // year -2020.
        if ((this.chronology.year().get(instant) <= 0 ? 0 : 1) != era) {
            int year = this.chronology.year().get(instant);
            instant = this.chronology.year().set(instant, -year);
        }
        return instant;
    }

    @Override // org.joda.time.field.BaseDateTimeField
    public final long set(long instant, String text, Locale locale) {
        // Text that is unknown for this locale throws IllegalFieldValueException instead of
        // falling back to a default era.
        Integer era = LocaleData.forLocale(locale).eraParseMap.get(text);
        if (era != null) {
            return set(instant, era.intValue());
        }
        throw new IllegalFieldValueException(DateTimeFieldType.era(), text);
    }

    @Override // org.joda.time.field.BaseDateTimeField
    public final long roundFloor(long instant) {
        // Era 1 starts at the instant obtained by setting year 1 on instant 0, so any era-1
        // instant floors there. Era 0 has no start and floors to Long.MIN_VALUE.
        if ((this.chronology.year().get(instant) > 0 ? 1 : 0) == 1) {
            return this.chronology.year().set(0L, 1);
        }
        return Long.MIN_VALUE;
    }

    @Override // org.joda.time.field.BaseDateTimeField
    public final long roundCeiling(long instant) {
        // Mirrors roundFloor: era-0 instants round up to the start of era 1, and era-1 instants,
        // which have no end, round to Long.MAX_VALUE.
        if ((this.chronology.year().get(instant) > 0 ? 1 : 0) == 0) {
            return this.chronology.year().set(0L, 1);
        }
        return Long.MAX_VALUE;
    }

    @Override // org.joda.time.field.BaseDateTimeField
    public final DurationField getRangeDurationField() {
        // Era is the largest field, so no field encloses its range.
        return null;
    }

    @Override // org.joda.time.field.BaseDateTimeField
    public final int getMinimumValue() {
        return 0;
    }

    @Override // org.joda.time.field.BaseDateTimeField
    public final int getMaximumValue() {
        return 1;
    }

    @Override // org.joda.time.field.BaseDateTimeField
    public final DurationField getDurationField() {
        // Eras cannot be added or subtracted; calls on this duration field throw.
        return UnsupportedDurationField.getInstance(DurationFieldType.eras());
    }

    @Override // org.joda.time.field.BaseDateTimeField
    public final int getMaximumTextLength(Locale locale) {
        return LocaleData.forLocale(locale).eraMaxTextLength;
    }
}
