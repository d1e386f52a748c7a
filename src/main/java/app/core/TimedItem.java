package app.core;

import org.joda.time.Chronology;
import org.joda.time.Instant;

/**
 * Exposes a millisecond instant and is comparable with any other TimedItem.
 */
public interface TimedItem extends Comparable<TimedItem> {
	Instant getChronology();
	long getMillis();
	Chronology getTimeSpan();
	boolean isBefore(TimedItem key);
}
