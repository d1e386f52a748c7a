/*
 * Delegates makeAccessible to Gson's shared ReflectionAccessor instance, which chooses how to open
 * the member for the running Java version.
 */
package app.core;

import com.google.gson.internal.reflect.ReflectionAccessor;

import java.lang.reflect.AccessibleObject;

/**
 * From Java 9 on, Gson's own accessor opens the member.
 */
final class ModernReflectionAccessHelper extends ReflectionAccessHelper {
    @Override
    public void makeAccessible(AccessibleObject object) {
        ReflectionAccessor.getInstance().makeAccessible(object);
    }
}
