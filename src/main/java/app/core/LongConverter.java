package app.core;

/**
 * The input is taken as milliseconds unchanged and chrono is ignored. A non-Long input throws
 * ClassCastException, and null throws NullPointerException.
 */
public final class LongConverter extends BaseConverter
        implements TimeConverters.ObjectConverter, StateCalculator {

    /**
     * Singleton instance.
     */
    public static final LongConverter INSTANCE = new LongConverter();

    /**
     * Restricted constructor.
     */
    protected LongConverter() {
        super();
    }

    /**
     * Returns the value of the {@code Long} input as milliseconds.
     *
     * @param object  the {@code Long} to convert
     * @return the long value of the input
     */
    @Override
    public long toMillis(Object object, Chronology chrono) {
        return ((Long) object).longValue();
    }

    /**
     * Gets the supported type.
     *
     * @return {@code Long.class}
     */
    @Override
    public Class<?> getType() {
        return Long.class;
    }

}
