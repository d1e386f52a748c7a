package app.core;

import org.joda.time.Chronology;
import org.joda.time.convert.AbstractConverter;
import org.joda.time.convert.InstantConverter;
import org.joda.time.convert.PartialConverter;

/**
 * The input is taken as milliseconds unchanged and chrono is ignored. A non-Long input throws
 * ClassCastException, and null throws NullPointerException.
 */
public final class LongConverter extends AbstractConverter
        implements InstantConverter, PartialConverter {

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
    public long getInstantMillis(Object object, Chronology chrono) {
        return ((Long) object).longValue();
    }

    /**
     * Gets the supported type.
     *
     * @return {@code Long.class}
     */
    @Override
    public Class<?> getSupportedType() {
        return Long.class;
    }

}
