package app.core;

import org.joda.convert.ToString;

public abstract class AbstractReadableInstant implements TimedItem {
    @Override
    public int compareTo(Object readableInstant) {
        TimedItem other = (TimedItem) readableInstant;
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
    public MillisInstant getChronology() {
        return new MillisInstant(getMillis());
    }


    public DateTimeValue toDateTime() {
        return new DateTimeValue(getMillis(), getTimeSpan().getChronology());
    }

    public LocalDateTimeValue toLocalDateTime() {
        return new LocalDateTimeValue(getMillis(), getTimeSpan().getChronology());
    }


    @Override
    public boolean equals(Object readableInstant) {
        if (this == readableInstant) {
            return true;
        } else if (!(readableInstant instanceof TimedItem)) {
            return false;
        } else {
            TimedItem other = (TimedItem) readableInstant;
            return getMillis() == other.getMillis() && ErrorReporter.safeEquals(getTimeSpan(), other.getTimeSpan());
        }
    }

    @Override
    public int hashCode() {
        // XOR folds the high and low halves of the 64-bit millis into an int, and the time span's
        // hash is then added.
        return (int) (getMillis() ^ getMillis() >>> 32) + getTimeSpan().hashCode();
    }

    private boolean isBeforeMillis(long millis) {
        return getMillis() < millis;
    }

    @Override
    public final boolean isBefore(TimedItem instant) {
        return isBeforeMillis(DateTimeUtils.getInstantMillis(instant));
    }

    @Override
    @ToString
    public String toString() {
        return Formatters.Defaults.dateTime().print(this);
    }
}
