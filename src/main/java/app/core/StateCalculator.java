package app.core;

/**
 * Extends TypeConverter with field calculation against a chronology and config.
 */
public interface StateCalculator extends TypeConverter {
    public  int[] calculate(FieldSource source, Object a, Chronology chronology, Config config);

    public Chronology withChronology(Object a, Chronology chronology);

}
