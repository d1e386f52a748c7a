/*
 * Buffers written characters until a newline and sends each non-empty line to Log.d under the tag;
 * flush and close emit any partial line.
 */
package app.core;

import android.util.Log;

import java.io.Writer;

/**
 * Writer that sends each completed line to the debug log under the given tag.
 */
@Deprecated
public final class LogWriter extends Writer {

    private final String tag;
    private StringBuilder buffer = new StringBuilder(128);

    public LogWriter(String tag) {
        this.tag = tag;
    }

    @Override
    public void close() {
        flushLine();
    }

    @Override
    public void flush() {
        flushLine();
    }

    @Override
    public void write(char[] cbuf, int off, int len) {
        for (int i = 0; i < len; i++) {
            char c = cbuf[off + i];
            // The newline is consumed, not logged; a '\r' before it stays in the text.
            if (c == '\n') {
                flushLine();
            } else {
                buffer.append(c);
            }
        }
    }

    private void flushLine() {
        // Consecutive newlines produce no log entry because empty buffers are skipped.
        if (buffer.length() > 0) {
            Log.d(tag, buffer.toString());
            buffer.delete(0, buffer.length());
        }
    }
}
