// Stand-in for the host bot's Number: bounds of a numeric config field.
package eu.garvibex.api.config.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Number {
    int min();

    int max();

    int step();
}
