package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks classes whose names must survive shrinking (Gson models and MQTT callbacks).
 */
@Retention(RetentionPolicy.CLASS)
public @interface ProguardKeep {
}
