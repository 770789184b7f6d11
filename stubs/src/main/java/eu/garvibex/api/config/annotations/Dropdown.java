// Stand-in for the host bot's Dropdown: a config field chosen from a list of options.
package eu.garvibex.api.config.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Collection;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Dropdown {
    Class<? extends Options<?>> options();

    interface Options<T> {
        Collection<T> options();

        String getText(T option);
    }
}
