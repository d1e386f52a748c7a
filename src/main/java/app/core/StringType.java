package app.core;

/**
 * Reads String instants and partials by parsing them with the ISO date-time parser.
 */
public final class StringType extends BaseConverter
        implements ConverterTypes.InstantReader, StateCalculator {
    /**
     * Singleton instance of this class.
     */
    public static final StringType INSTANCE = new StringType();

    protected StringType() {
    }

    @Override
    public final long parseLong(Object instant, CalendarSystem chrono) {
        // The caller must pass a String; any other type throws ClassCastException.
        String str = (String) instant;
        return IsoFormat.Parsers.dateTimeParser().getParser(chrono).parse(str);
    }

    @Override
    public final int[] encodeInts(PartialDate instant, Object object, CalendarSystem chrono, Config parser) {
        String str = (String) object;
        // A zone set in the parser config replaces the chronology's zone before parsing.
        if (parser.zone != null) {
            chrono = chrono.withZone(parser.zone);
        }
        return chrono.getValues(instant, parser.getParser(chrono).parse(str));
    }

    @Override
    public final Class<?> getType() {
        return String.class;
    }

}
