// Stand-in for the host bot's legacy Editor: editor class of a config field.
package com.github.manolo8.garvibex.config.types;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Editor {
    Class<?> value();
}
