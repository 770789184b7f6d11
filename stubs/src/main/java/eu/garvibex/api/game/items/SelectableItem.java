// Stand-in for the host bot's SelectableItem: items the hero can select or use, by kind.
package eu.garvibex.api.game.items;

public interface SelectableItem {

    enum Laser implements SelectableItem {
        LCB_10, MCB_25, MCB_50, UCB_100, SAB_50, RSB_75, JOB_100, A_BL
    }

    enum Rocket implements SelectableItem {
        R_310, PLT_2026, PLT_2021, PLT_3030, PLD_8, DCR_250
    }

    enum RocketLauncher implements SelectableItem {
        HSTRM_01, UBR_100, ECO_10, SAR_01, SAR_02
    }

    enum Mine implements SelectableItem {
        ACM_01, EMPM_01, SABM_01, DDM_01, SLM_01
    }

    enum Cpu implements SelectableItem {
        QUARANTINE_ZONE_CPU, CLOAK, AUTO_ROCKET_CPU, AUTO_HELLSTORM_CPU, ROCKET_PROBABILITY_MAXIMIZER
    }

    enum Tech implements SelectableItem {
        ENERGY_LEECH, CHAIN_IMPULSE, PRECISION_TARGETER, BACKUP_SHIELDS, BATTLE_REPAIR_BOT
    }

    enum Special implements SelectableItem {
        SMB_01, ISH_01, EMP_01
    }

    enum Ability implements SelectableItem {
        AEGIS_HP_REPAIR, AEGIS_SHIELD_REPAIR, AEGIS_REPAIR_POD, SOLACE, SPECTRUM, SENTINEL
    }

    enum Formation implements SelectableItem {
        STANDARD, TURTLE, ARROW, LANCE, STAR, PINCER, DOUBLE_ARROW, DIAMOND, CHEVRON, MOTH, CRAB, HEART, BARRAGE, BAT, DRILL
    }
}
