package app.core;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.joda.time.Chronology;
import org.joda.time.DateTimeZone;
import org.joda.time.chrono.BuddhistChronology;
import org.joda.time.chrono.GJChronology;
import org.joda.time.chrono.GregorianChronology;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.JulianChronology;
import org.joda.time.convert.AbstractConverter;
import org.joda.time.convert.InstantConverter;
import org.joda.time.convert.PartialConverter;

public final class CalendarConverter2 extends AbstractConverter
        implements InstantConverter, PartialConverter {

    /**
     * Singleton instance.
     */
    public static final CalendarConverter2 INSTANCE = new CalendarConverter2();

    /**
     * Restricted constructor.
     */
    protected CalendarConverter2() {
        super();
    }

    /**
     * Extracts the chronology from a {@code Calendar}
     * which is determined by the calendar type.
     *
     * @param object  the {@code Calendar} to convert, must not be null
     * @param chrono  the chronology, returned unchanged if not null
     * @return the chronology
     */
    @Override
    public Chronology getChronology(Object object, Chronology chrono) {
        // A supplied chronology is returned before the object is cast, so the object is not
        // examined at all in that case.
        if (chrono != null) {
            return chrono;
        }
        Calendar cal = (Calendar) object;
        DateTimeZone zone;
        // Fall back when the calendar's time zone cannot be converted
        try {
            zone = DateTimeZone.forTimeZone(cal.getTimeZone());
        } catch (IllegalArgumentException ex) {
            zone = DateTimeZone.getDefault();
        }
        // The Buddhist calendar is matched by class-name suffix. In the JDK it extends
        // GregorianCalendar, so this test must come before the instanceof check.
        if (cal.getClass().getName().endsWith(".BuddhistCalendar")) {
            return BuddhistChronology.getInstance(zone);
        } else if (cal instanceof GregorianCalendar) {
            long cutover = ((GregorianCalendar) cal).getGregorianChange().getTime();
            // GregorianCalendar uses Long.MIN_VALUE as the change date for pure Gregorian and
            // Long.MAX_VALUE for pure Julian. Any other millisecond is a real cutover.
            if (cutover == Long.MIN_VALUE) {
                return GregorianChronology.getInstance(zone);
            } else if (cutover == Long.MAX_VALUE) {
                return JulianChronology.getInstance(zone);
            } else {
                return GJChronology.getInstance(zone, cutover, 4);
            }
        } else {
            return ISOChronology.getInstance(zone);
        }
    }

    /**
     * Converts the input to the Calendar milliseconds.
     *
     * @param object  the {@code Calendar} to convert
     * @return the millisecond value extracted from the object
     */
    @Override
    public long getInstantMillis(Object object , Chronology chrono) {
        // chrono is ignored; the instant comes from the calendar alone.
        return ((Calendar) object).getTime().getTime();
    }

    /**
     * Gets the supported type.
     *
     * @return {@code Calendar.class}
     */
    @Override
    public Class<?> getSupportedType() {
        return Calendar.class;
    }

}
