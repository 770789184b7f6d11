// Stand-in for the host bot's ConfigSetting: holds one config value.
package eu.garvibex.api.config;

public class ConfigSetting<T> {
    public T value;

    public ConfigSetting(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
