// Stand-in for the host bot's legacy Options: options source of a config field.
package com.github.manolo8.garvibex.config.types;

import eu.garvibex.api.config.annotations.Dropdown;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Options {
    Class<? extends Dropdown.Options<?>> value();
}
