// Stand-in for the host bot's Health: hp and shield values and when they last changed.
package eu.garvibex.api.game.other;

public class Health {
    public int hp, maxHp, shield, maxShield;
    public long hpChangedAt, shieldChangedAt;
    public boolean hpUp, hpDown, shUp, shDown;

    public double hpPercent() {
        return maxHp == 0 ? 0 : (double) hp / maxHp;
    }

    public double shieldPercent() {
        return maxShield == 0 ? 0 : (double) shield / maxShield;
    }

    public int getHp() {
        return hp;
    }

    public int getMaxHp() {
        return maxHp;
    }

    public int getShield() {
        return shield;
    }

    public int getMaxShield() {
        return maxShield;
    }

    public boolean hpIncreasedIn(int ms) {
        return hpUp && within(hpChangedAt, ms);
    }

    public boolean hpDecreasedIn(int ms) {
        return hpDown && within(hpChangedAt, ms);
    }

    public boolean shIncreasedIn(int ms) {
        return shUp && within(shieldChangedAt, ms);
    }

    public boolean shDecreasedIn(int ms) {
        return shDown && within(shieldChangedAt, ms);
    }

    private static boolean within(long changedAt, int ms) {
        return System.currentTimeMillis() - changedAt <= ms;
    }
}
