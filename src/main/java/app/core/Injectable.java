/*
 * Runtime-visible marker for types and fields that carries a required class and an enabled flag,
 * which defaults to true.
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Injectable {
    boolean enabled() default true;
    Class<?> value();
}
