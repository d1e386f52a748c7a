/*
 * Retrofit converter that reads the body's character stream through a Gson TypeAdapter.
 */
package app.core;

import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

/**
 * Reads a response body as JSON through the adapter; the body is closed afterwards.
 */
final class JsonResponseConverter<T> implements Converter<ResponseBody, T> {
  private final TypeAdapter<T> adapter;

  JsonResponseConverter(TypeAdapter<T> adapter) {
    this.adapter = adapter;
  }

  @Override
  public T convert(ResponseBody value) throws IOException {
    try {
      return adapter.fromJson(value.charStream());
    } finally {
      // The finally block closes the body even when parsing throws, which releases the connection;
      // the IOException still propagates to Retrofit.
      value.close();
    }
  }
}
