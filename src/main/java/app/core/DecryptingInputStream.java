/*
 * FilterInputStream subclass that overrides nothing, so reads, skips, marks and close all reach
 * the wrapped stream as they are.
 */
package app.core;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Stands where the decoder of the pinned certificate asset was; it decodes nothing and passes the
 * stream on, so the certificate fails to parse and ApiClientProvider keeps default TLS.
 */
final class DecryptingInputStream extends FilterInputStream {

    DecryptingInputStream(InputStream in, int first, int keyA, short variant, int keyB, int second) {
        super(in);
    }
}
