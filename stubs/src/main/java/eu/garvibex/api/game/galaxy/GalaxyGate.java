// Stand-in for the host bot's GalaxyGate: the galaxy gates, with name and map symbol.
package eu.garvibex.api.game.galaxy;

public enum GalaxyGate {
    ALPHA("Alpha", "\u03b1"),
    BETA("Beta", "\u03b2"),
    GAMMA("Gamma", "\u03b3"),
    DELTA("Delta", "\u03b4"),
    EPSILON("Epsilon", "\u03b5"),
    ZETA("Zeta", "\u03b6"),
    KAPPA("Kappa", "\u03ba"),
    LAMBDA("Lambda", "\u03bb"),
    KUIPER("Kuiper", "\u03c2"),
    HADES("Hades", "H");

    private final String name;
    private final String mapSymbol;

    GalaxyGate(String name, String mapSymbol) {
        this.name = name;
        this.mapSymbol = mapSymbol;
    }

    public String getName() {
        return name;
    }

    public String getMapSymbol() {
        return mapSymbol;
    }
}
