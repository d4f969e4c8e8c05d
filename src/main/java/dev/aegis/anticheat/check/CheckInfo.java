/*
 * Runtime annotation for check classes: name, type, description, and a maximum violation level
 * that defaults to 10.
 */
package dev.aegis.anticheat.check;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CheckInfo {
    String name();
    String type();
    String description();
    int maxVl() default 10;
}
