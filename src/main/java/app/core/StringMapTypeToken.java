/*
 * Gson TypeToken describing Map<Integer,String>, the type that saveCsidMap stores.
 */
package app.core;

import com.google.gson.reflect.TypeToken;
import java.util.Map;

public final class StringMapTypeToken extends TypeToken<Map<Integer,String>> {

}
