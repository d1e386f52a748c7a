/*
 * Joda converter that treats a String as an ISO-8601 date-time, turning it into epoch milliseconds
 * or into the field values of a partial.
 */
package app.core;

import org.joda.time.Chronology;
import org.joda.time.ReadablePartial;
import org.joda.time.convert.AbstractConverter;
import org.joda.time.convert.InstantConverter;
import org.joda.time.convert.PartialConverter;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public final class StringType extends AbstractConverter
        implements InstantConverter, PartialConverter {
    /**
     * Singleton instance of this class.
     */
    public static final StringType INSTANCE = new StringType();

    protected StringType() {
    }

    @Override
    public final long getInstantMillis(Object instant, Chronology chrono) {
        String text = (String) instant;
        // Parsed with the supplied chronology; text that does not fit the ISO grammar makes
        // parseMillis throw.
        return ISODateTimeFormat.dateTimeParser().withChronology(chrono).parseMillis(text);
    }

    @Override
    public final int[] getPartialValues(ReadablePartial instant, Object object, Chronology chrono, DateTimeFormatter parser) {
        String text = (String) object;
        // A zone on the parser replaces the chronology's zone before parsing, so the millis and
        // the field values taken from them agree on one zone.
        if (parser.getZone() != null) {
            chrono = chrono.withZone(parser.getZone());
        }
        return chrono.get(instant, parser.withChronology(chrono).parseMillis(text));
    }

    @Override
    public final Class<?> getSupportedType() {
        return String.class;
    }

}
