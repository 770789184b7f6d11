// Stand-in for the host bot's legacy Num: numeric range of a config field.
package com.github.manolo8.garvibex.config.types;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Num {
    int min() default 0;

    int max() default Integer.MAX_VALUE;

    int step() default 1;
}
