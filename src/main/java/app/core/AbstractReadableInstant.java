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
    @Override
    public int compareTo(ReadableInstant readableInstant) {
        ReadableInstant other = (ReadableInstant) readableInstant;
        if (this == other) {
            return 0;
        } else {
            long thisMillis = other.getMillis();
            long thisMillis1 = getMillis();
            if (thisMillis1 == thisMillis) {
                return 0;
            } else {
                return thisMillis1 < thisMillis ? -1 : 1;
            }
        }
    }

    @Override
    public Instant toInstant() {
        return new Instant(getMillis());
    }


    public DateTime toDateTime() {
        return new DateTime(getMillis(), getChronology().getZone());
    }

    public MutableDateTime toLocalDateTime() {
        return new MutableDateTime(getMillis(), getChronology().getZone());
    }


    @Override
    public boolean equals(Object readableInstant) {
        if (this == readableInstant) {
            return true;
        } else if (!(readableInstant instanceof ReadableInstant)) {
            return false;
        } else {
            ReadableInstant other = (ReadableInstant) readableInstant;
            return getMillis() == other.getMillis() && FieldUtils.equals(getChronology(), other.getChronology());
        }
    }

    @Override
    public int hashCode() {
        // XOR folds the high and low halves of the 64-bit millis into an int, and the time span's
        // hash is then added.
        return (int) (getMillis() ^ getMillis() >>> 32) + getChronology().hashCode();
    }

    private boolean isBeforeMillis(long millis) {
        return getMillis() < millis;
    }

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
