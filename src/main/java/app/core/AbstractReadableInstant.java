/*
 * Gives ReadableInstant implementations shared behaviour built on getMillis and getChronology,
 * which subclasses supply: ordering, equality, hashing, conversion to Joda-Time instant and
 * date-time types, and ISO text. Ordering and isBefore look only at the millisecond value, while
 * equals and hashCode also bring in the chronology.
 */
package app.core;

import org.joda.convert.ToString;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.Instant;
import org.joda.time.MutableDateTime;
import org.joda.time.ReadableInstant;
import org.joda.time.field.FieldUtils;
import org.joda.time.format.ISODateTimeFormat;

public abstract class AbstractReadableInstant implements ReadableInstant {
    /**
     * Orders by milliseconds alone, so two instants with the same millis but different
     * chronologies compare as 0 even though equals returns false for them.
     */
    @Override
    public int compareTo(ReadableInstant other) {
        if (this == other) {
            return 0;
        } else {
            long otherMillis = other.getMillis();
            long thisMillis = getMillis();
            if (thisMillis == otherMillis) {
                return 0;
            } else {
                return thisMillis < otherMillis ? -1 : 1;
            }
        }
    }

    @Override
    public Instant toInstant() {
        return new Instant(getMillis());
    }


    /**
     * Only the zone of this instant's chronology is kept; the new DateTime uses the ISO chronology
     * in that zone, so a non-ISO chronology is not carried over.
     */
    public DateTime toDateTime() {
        return new DateTime(getMillis(), getChronology().getZone());
    }

    public MutableDateTime toMutableDateTime() {
        return new MutableDateTime(getMillis(), getChronology().getZone());
    }


    /**
     * Equal only when both the millisecond value and the chronology match, whatever the concrete
     * ReadableInstant class.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof ReadableInstant)) {
            return false;
        } else {
            ReadableInstant other = (ReadableInstant) object;
            return getMillis() == other.getMillis() && FieldUtils.equals(getChronology(), other.getChronology());
        }
    }

    @Override
    public int hashCode() {
        // XOR folds the high and low halves of the 64-bit millis into an int, and the chronology's
        // hash is then added.
        return (int) (getMillis() ^ getMillis() >>> 32) + getChronology().hashCode();
    }

    private boolean isBeforeMillis(long millis) {
        return getMillis() < millis;
    }

    /**
     * DateTimeUtils.getInstantMillis turns a null argument into the current time, so
     * isBefore(null) asks whether this instant lies in the past.
     */
    @Override
    public final boolean isBefore(ReadableInstant instant) {
        return isBeforeMillis(DateTimeUtils.getInstantMillis(instant));
    }

    @Override
    @ToString
    public String toString() {
        return ISODateTimeFormat.dateTime().print(this);
    }
}
