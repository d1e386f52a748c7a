package app.core;

/**
 * Exposes a millisecond instant and is comparable with any other TimedItem.
 */
public interface TimedItem extends Comparable<TimedItem> {
	MillisInstant getChronology();
	long getMillis();
	CalendarSystem getTimeSpan();
	boolean isBefore(TimedItem key);
}
