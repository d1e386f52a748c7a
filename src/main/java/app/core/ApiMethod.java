/*
 * Runtime-retained method annotation that carries a required path, an optional description and an
 * enabled flag, which defaults to false.
 */
package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ApiMethod {

    String path();
    String description() default "";
    boolean enabled() default false;
}
