/*
 * Callback pair a parser uses when a reward sequence starts and completes.
 */
package eu.garvibex.leanon00.utils.NpcStats;

public interface NpcRewardsParsedListener {
    int StartedNpcParsing();

    void FinishedNpcParsing(NpcParsedRewards rewards);
}
