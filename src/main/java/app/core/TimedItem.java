/*
 * Comparable timed item that exposes its instant, its millisecond value, its Joda chronology and
 * an ordering test.
 */
package app.core;

import org.joda.time.Chronology;
import org.joda.time.Instant;

public interface TimedItem extends Comparable<TimedItem> {
	Instant toInstant();
	long getMillis();
	Chronology getChronology();
	boolean isBefore(TimedItem key);
}
