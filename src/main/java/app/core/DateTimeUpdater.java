/*
 * Static-only helper with a private constructor. initialize installs the JVM's current default
 * TimeZone as Joda's DateTimeZone default, so it must run before any Joda conversion that should
 * see a changed zone.
 */
package app.core;

import android.content.Context;

import org.joda.time.DateTimeZone;

import java.util.TimeZone;

/**
 * Points Joda-Time's default zone, which the Hijri conversion uses, at the device's current zone;
 * Joda keeps the zone it first saw otherwise.
 */
final class DateTimeUpdater {
    private DateTimeUpdater() {
    }

    static void initialize(Context context) {
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()));
    }
}
