/*
 * Writes typed values keyed by integer field numbers. Because it is Closeable, it can be used with
 * try-with-resources.
 */
package app.core;

import java.io.Closeable;

public interface ProtoWriter extends Closeable {
	void writeDouble(int field, double number);
	void writeLong(int field, long number);
	void writeString(int field, String string);
	void writeNull(int field);
	void writeBytes(int field, byte[] bytes);
}
