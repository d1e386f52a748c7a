/*
 * A Retrofit converter factory backed by one Gson instance. For each body type Retrofit asks
 * about, it looks up a Gson TypeAdapter. It then wraps that adapter in a response converter or a
 * request converter.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class JsonConverterFactory2 extends Converter.Factory {
  private final Gson gson;

  @Override
  public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit owner) {
    // TypeToken keeps the full generic type, so List<String> gets an adapter for strings rather
    // than for a raw List.
    TypeAdapter adapter = this.gson.getAdapter(TypeToken.get(type));
    return new JsonResponseConverter(adapter);
  }

  @Override
  public final Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit owner) {
    TypeAdapter adapter = this.gson.getAdapter(TypeToken.get(type));
    // The request converter also receives the Gson instance along with the adapter.
    return new JsonRequestBodyConverter(this.gson, adapter);
  }

  public JsonConverterFactory2(Gson gson) {
    this.gson = gson;
  }
}
