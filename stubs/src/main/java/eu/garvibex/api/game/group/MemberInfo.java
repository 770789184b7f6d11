// Stand-in for the host bot's group member info: a member's hp and shield.
package eu.garvibex.api.game.group;

public class MemberInfo {
    public int hp, maxHp, shield, maxShield;

    public double hpPercent() {
        return maxHp == 0 ? 0 : (double) hp / maxHp;
    }

    public int getHp() {
        return hp;
    }

    public int getShield() {
        return shield;
    }

    public int getMaxHp() {
        return maxHp;
    }

    public int getMaxShield() {
        return maxShield;
    }
}
