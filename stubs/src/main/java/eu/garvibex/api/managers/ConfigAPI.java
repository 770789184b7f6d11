// Stand-in for the host bot's ConfigAPI: injected only, no members used.
package eu.garvibex.api.managers;

public class ConfigAPI {
}
