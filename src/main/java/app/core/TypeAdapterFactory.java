package app.core;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/** Creates type adapters. */
public interface TypeAdapterFactory {
	/**
	 * Returns a type adapter for {@code type}.
	 */
	<T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
