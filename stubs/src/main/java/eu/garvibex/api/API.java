// Stand-in for the host bot's API: marker container for API kinds.
package eu.garvibex.api;

public interface API {
    interface Singleton {
    }
}
