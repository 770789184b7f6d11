// Stand-in for the host bot's PluginAPI: hands out the host's APIs and builds plug-in classes by constructor injection.
package eu.garvibex.api;

public interface PluginAPI {
    <T> T getAPI(Class<T> type);

    <T> T requireInstance(Class<T> type);
}
