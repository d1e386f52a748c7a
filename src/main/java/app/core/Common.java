/*
 * Util.getDateTime builds a new formatter on each call and formats the current moment in the
 * default time zone as year/month/day and 24-hour time.
 */
package app.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The request time that requests send and sign together with the device id.
 */
public final class Common {

    public static final class Util {

        public static String getDateTime() {
            // Locale.US keeps the digits Western whatever the device language is.
            return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date());
        }
    }
}
