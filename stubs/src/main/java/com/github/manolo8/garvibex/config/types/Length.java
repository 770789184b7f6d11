// Stand-in for the host bot's legacy Length: text length of a config field.
package com.github.manolo8.garvibex.config.types;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Length {
    int value();
}
