/*
 * Serializes a value into a JSON request body. The adapter writes through a UTF-8 writer into an
 * in-memory Okio buffer, and the buffered bytes become a RequestBody labelled application/json.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import retrofit2.Converter;

final class JsonRequestBodyConverter<T> implements Converter {

  private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
  private static final Charset UTF8 = Charset.forName("UTF-8");

  private final TypeAdapter<T> adapter;

  @Override
  public final Object convert(Object value) throws IOException {
    Buffer buffer = new Buffer();
    OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF8);
    JsonWriter jsonWriter = new JsonWriter(writer);
    // Null-valued fields are left out of the output rather than written as null.
    jsonWriter.setSerializeNulls(false);
    adapter.write(jsonWriter, (T) value);
    // Closing flushes the writer chain into the buffer. Reading the bytes before this could miss
    // output still held in the writer.
    jsonWriter.close();
    return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
  }

  JsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.adapter = adapter;
  }
}
