// Stand-in for the host bot's OreAPI: ore amounts in the cargo.
package eu.garvibex.api.managers;

import java.util.EnumMap;
import java.util.Map;

public class OreAPI {
    public final Map<Ore, Integer> amounts = new EnumMap<>(Ore.class);

    public int getAmount(Ore ore) {
        return amounts.getOrDefault(ore, 0);
    }

    public enum Ore {
        PROMETIUM("Prometium"), ENDURIUM("Endurium"), TERBIUM("Terbium"),
        PROMETID("Prometid"), DURANIUM("Duranium"), PROMERIUM("Promerium"),
        SEPROM("Seprom"), XENOMIT("Xenomit"), PALLADIUM("Palladium");

        private final String name;

        Ore(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
