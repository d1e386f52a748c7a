/*
 * Implements ReflectionAccessHelper by calling setAccessible(true) directly, with no module
 * handling.
 */
package app.core;

import java.lang.reflect.AccessibleObject;

/**
 * Before Java 9 setAccessible is enough.
 */
final class LegacyReflectionAccessHelper extends ReflectionAccessHelper {
    @Override
    public void makeAccessible(AccessibleObject object) {
        object.setAccessible(true);
    }
}
