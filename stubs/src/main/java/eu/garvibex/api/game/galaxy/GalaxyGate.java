// Stand-in for the host bot's GalaxyGate: the galaxy gates, with name (lower case, as the plug-in reads "alpha") and map symbol.
package eu.garvibex.api.game.galaxy;

public enum GalaxyGate {
    ALPHA("alpha", "\u03b1"),
    BETA("beta", "\u03b2"),
    GAMMA("gamma", "\u03b3"),
    DELTA("delta", "\u03b4"),
    EPSILON("epsilon", "\u03b5"),
    ZETA("zeta", "\u03b6"),
    KAPPA("kappa", "\u03ba"),
    LAMBDA("lambda", "\u03bb"),
    KUIPER("kuiper", "\u03c2"),
    HADES("hades", "H");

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
