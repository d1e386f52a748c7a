package app.core;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

final class JsonRequestBodyConverter<T> implements Converter {

  /**
   * The declared charset matches the UTF-8 writer used for the body.
   */
  private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
  private static final Charset UTF8 = Charset.forName("UTF-8");

  private final TypeAdapter<T> adapter;

  @Override
  public final Object convert(Object value) throws IOException {
    Buffer buffer = new Buffer();
    OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF8);
    JsonWriter jsonWriter = new JsonWriter(writer);
    // Null fields are left out of the JSON instead of being written as null.
    jsonWriter.serializeNulls = false;
    adapter.write(jsonWriter, (T) value);
    // Closing flushes characters the OutputStreamWriter still holds into the buffer, so it must
    // come before reading the bytes.
    jsonWriter.close();
    return RequestBody.create(MEDIA_TYPE, new ByteString(buffer.readByteArray()));
  }

  JsonRequestBodyConverter(CallAdapterFactory retrofit, TypeAdapter<T> type) {
    this.adapter = type;
  }
}
