// Stand-in for the host bot's Feature: marks a plug-in feature class.
package eu.garvibex.api.extensions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Feature {
    String name();

    String description() default "";

    boolean enabledByDefault() default false;
}
