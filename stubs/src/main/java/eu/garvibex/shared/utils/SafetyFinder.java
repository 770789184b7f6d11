// Stand-in for the host bot's SafetyFinder: only its Escaping states.
package eu.garvibex.shared.utils;

public class SafetyFinder {
    public enum Escaping { NONE, ENEMY, SIGHT, REPAIR, REFRESH, WAITING }
}
