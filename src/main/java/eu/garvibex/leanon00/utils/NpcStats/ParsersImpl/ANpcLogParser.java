/*
 * Base for the language-specific reward log parsers. Holds the in-progress record and its id, and
 * offers Reset to drop a sequence halfway through.
 */
package eu.garvibex.leanon00.utils.NpcStats.ParsersImpl;

import eu.garvibex.leanon00.utils.NpcStats.NpcParsedRewards;
import eu.garvibex.leanon00.utils.NpcStats.NpcRewardsParsedListener;

public abstract class ANpcLogParser {
    /**
     * Static, so every parser instance shares one in-progress record and listener, and Reset on
     * any instance clears the record for all of them.
     */
    public static NpcParsedRewards parsedValues = null;
    public static NpcRewardsParsedListener listener;
    protected int lastParsedNpcIdIdx = -1;
    protected boolean isAtacking = false;

    public void IsAttacking(boolean val) {
        this.isAtacking = val;
    }

    /**
     * A negative index, -1, means no sequence is in progress.
     */
    public boolean HasNpcIdxId() {
        if (this.lastParsedNpcIdIdx < 0) return false;
        return true;
    }

    public abstract boolean TryParse(String log);

    public void Reset() {
        parsedValues = null;
        lastParsedNpcIdIdx = -1;
    }
}
