package app.core;

/** Creates type adapters. */
public interface TypeAdapterFactory {
	/**
	 * Returns a type adapter for {@code type}.
	 */
	<T> TypeAdapter<T> create(CallAdapterFactory HttpMethodExecutor, TypeToken<T> type);
}
