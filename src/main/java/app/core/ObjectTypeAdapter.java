/*
 * Lets Gson read and write values declared as Object. The factory hands out this adapter only for
 * the raw type Object. read rebuilds any JSON value into plain Java values, and write passes a
 * value to the adapter Gson has for its runtime class.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ObjectTypeAdapter extends TypeAdapter<Object> {
  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
    @Override @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
      // Returning null tells Gson this factory does not handle the type, so Gson tries the next
      // factory.
      if (type.getRawType() == Object.class)
      return (TypeAdapter<T>) new ObjectTypeAdapter(gson);
      return null;
    }
  };
  private final Gson gson;
  ObjectTypeAdapter(Gson gson) { this.gson = gson; }
  @Override
  public Object read(JsonReader in) throws IOException {
    JsonToken token = in.peek();
    switch (token) {
      case NULL:
        in.nextNull();
        return null;
      case STRING:
        return in.nextString();
      case NUMBER:
        // Every number becomes a Double, so 3 reads as 3.0, and longs above 2^53 can lose
        // precision.
        return in.nextDouble();
      case BOOLEAN:
        return in.nextBoolean();
      case BEGIN_ARRAY:
        List<Object> list = new ArrayList<Object>();
        in.beginArray();
        while (in.hasNext())
          list.add(read(in));
        in.endArray();
        return list;
      case BEGIN_OBJECT:
        // Keys stay in input order; a repeated key keeps the position of its first occurrence but
        // takes the later value.
        Map<String, Object> map = new LinkedTreeMap<String, Object>();
          in.beginObject();
          while (in.hasNext())
            map.put(in.nextName(), read(in));
          in.endObject();
          return map;
      default:
        // This is reached for tokens that cannot start a value, such as END_DOCUMENT.
        throw new IllegalStateException();
    }
  }
  @SuppressWarnings("unchecked")
  @Override
  public void write(JsonWriter out, Object value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    }
    TypeAdapter<Object> typeAdapter =
            (TypeAdapter<Object>) this.gson.getAdapter(TypeToken.get(value.getClass()));
    // A plain Object value would map back to this adapter and recurse forever, so it is written as
    // an empty object {}.
    if (typeAdapter instanceof ObjectTypeAdapter) {
      out.beginObject();
      out.endObject();
    } else {
      typeAdapter.write(out, value);
    }
  }
}
