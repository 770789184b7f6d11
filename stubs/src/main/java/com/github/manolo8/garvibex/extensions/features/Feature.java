// Stand-in for the host bot's legacy Feature: marks a feature class.
package com.github.manolo8.garvibex.extensions.features;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Feature {
    String name();

    String description() default "";

    boolean enabledByDefault() default false;
}
