/*
 * Declares no methods, so it places no contract on implementers.
 */
package eu.garvibex.leanon00.utils.NpcStats.ParsersImpl;

public interface INpcLogParser {
}
