package app.core;

import org.joda.time.Chronology;
import org.joda.time.ReadablePartial;
import org.joda.time.format.DateTimeFormatter;

/**
 * Extends TypeConverter with field calculation against a chronology and config.
 */
public interface StateCalculator extends TypeConverter {
    public  int[] calculate(ReadablePartial source, Object a, Chronology chronology, DateTimeFormatter config);

    public Chronology withChronology(Object a, Chronology chronology);

}
