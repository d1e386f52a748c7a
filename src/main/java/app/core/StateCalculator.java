package app.core;

import org.joda.time.Chronology;
import org.joda.time.ReadablePartial;
import org.joda.time.format.DateTimeFormatter;

/**
 * Extends TypeConverter with field calculation against a chronology and parser.
 */
public interface StateCalculator extends TypeConverter {
    public  int[] getPartialValues(ReadablePartial partial, Object object, Chronology chronology, DateTimeFormatter parser);

    public Chronology getChronology(Object object, Chronology chronology);

}
