/*
 * Writes formatted date-time text to an Appendable, either from an instant with chronology,
 * offset, zone and locale or from a ReadablePartial, and estimates the output length.
 */
package app.core;

import java.io.IOException;
import java.util.Locale;

import org.joda.time.Chronology;
import org.joda.time.DateTimeZone;
import org.joda.time.ReadablePartial;

public interface DatePrinter {
    int estimateLength();

    void printTo(Appendable appendable, long instant, Chronology chrono, int displayOffset, DateTimeZone displayZone, Locale locale) throws IOException;

    void printPartial(Appendable appendable, ReadablePartial partial, Locale locale) throws IOException;
}
