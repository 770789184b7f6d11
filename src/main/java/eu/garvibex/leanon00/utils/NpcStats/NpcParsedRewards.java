/*
 * Collects the experience, honor, credits and uridium read from one sequence of reward log lines,
 * tagged with the id the listener handed out. Each of the first three amounts has a flag that
 * records whether its line has been seen.
 */
package eu.garvibex.leanon00.utils.NpcStats;

public class NpcParsedRewards {
    public int experience = 0;
    public boolean hasParsedExp;
    public int honor = 0;
    public boolean hasParsedHon;
    public int credits = 0;
    public boolean hasParsedCre;
    /**
     * Uridium has no flag because its line ends the sequence.
     */
    public int uridium = 0;

    public int npcId;

    public NpcParsedRewards(int npcId) {
        this.npcId = npcId;
    }

    /**
     * Returns true only when experience, honor and credits have all been seen and each is above
     * zero. For example, a credits line that parsed as 0 makes this false, so the uridium line is
     * ignored and the record is not finished.
     */
    public boolean CanParseUridium() {
        if (hasParsedCre &&
                hasParsedExp &&
                hasParsedHon &&
                experience > 0 &&
                honor > 0 &&
                credits > 0) return true;
        return false;
    }

    @Override
    public String toString() {
        return "NpcParsedRewards{" +
                "experience=" + experience +
                ", hasParsedExp=" + hasParsedExp +
                ", honor=" + honor +
                ", hasParsedHon=" + hasParsedHon +
                ", credits=" + credits +
                ", hasParsedCre=" + hasParsedCre +
                ", uridium=" + uridium +
                ", npcId=" + npcId +
                '}';
    }
}
