package app.core;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Each converter uses the TypeAdapter that the held factory resolves for the requested type.
 */
public final class JsonConverterFactory2 extends Converter.Factory {
  private final CallAdapterFactory retrofit;

  @Override
  public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations) {
    TypeAdapter adapter = this.retrofit.getAdapter(new TypeToken(type));
    return new JsonResponseConverter(adapter);
  }

  @Override
  public final Converter<?, RequestBody> requestBodyConverter(Type type) {
    TypeAdapter adapter = this.retrofit.getAdapter(new TypeToken(type));
    // The request converter also receives the factory itself along with the adapter.
    return new JsonRequestBodyConverter(this.retrofit, adapter);
  }

  public JsonConverterFactory2(CallAdapterFactory retrofit) {
    this.retrofit = retrofit;
  }
}
