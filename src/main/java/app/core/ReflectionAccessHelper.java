package app.core;

import com.google.gson.internal.JavaVersion;

import java.lang.reflect.AccessibleObject;

public abstract class ReflectionAccessHelper {
    /**
     * Chosen once when the class loads: the legacy helper below Java 9.
     */
    private static final ReflectionAccessHelper instance = JavaVersion.getMajorJavaVersion() < 9 ? new LegacyReflectionAccessHelper() : new ModernReflectionAccessHelper();

    public static ReflectionAccessHelper getInstance() {
        return instance;
    }

    public abstract void makeAccessible(AccessibleObject object);
}
