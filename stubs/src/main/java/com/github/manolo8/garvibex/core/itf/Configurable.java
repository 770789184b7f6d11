// Stand-in for the host bot's legacy Configurable: receives its config object.
package com.github.manolo8.garvibex.core.itf;

public interface Configurable<T> {
    void setConfig(T config);
}
