/*
 * Gson TypeToken describing Map<Integer,Short>, the type that saveCidMap stores.
 */
package app.core;

import com.google.gson.reflect.TypeToken;
import java.util.Map;

public final class ShortMapTypeToken extends TypeToken<Map<Integer,Short>> {

}
