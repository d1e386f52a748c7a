package app.core;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

/**
 * A JSON type adapter that bypasses the delegate adapter when either JSON null or Java null are processed.
 * Can be safely casted to {@link TypeAdapter}.
 */
public final class NullSafeTypeAdapter<T> extends TypeAdapter<T> {
	private TypeAdapter<T> delegate;

	public NullSafeTypeAdapter(TypeAdapter<T> delegate) {
		this.delegate = delegate;
	}

	@Override
	public final void write(JsonWriter out, T value) throws IOException {
		// A Java null is written as JSON null and never reaches the delegate.
		if (value == null) {
			out.nullValue();
		} else {
			this.delegate.write(out, value);
		}
	}

	@Override
	public final T read(JsonReader reader) throws IOException {
		// A JSON null is consumed here and null is returned, so the delegate only reads non-null
		// values.
		if (reader.peek() == JsonToken.NULL) {
			reader.skipValue();
			return null;
		}
		return this.delegate.read(reader);
	}
}
