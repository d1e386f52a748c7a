/*
 * Runtime-retained annotation that attaches a required string value to a method parameter,
 * readable through reflection.
 */
package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(value={ElementType.PARAMETER})
@Retention(value= RetentionPolicy.RUNTIME)
public @interface ParameterLabel {
	String value();
}
