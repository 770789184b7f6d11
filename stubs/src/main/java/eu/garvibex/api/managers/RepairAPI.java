// Stand-in for the host bot's RepairAPI: death count and last destroyer.
package eu.garvibex.api.managers;

public class RepairAPI {
    public int deaths;
    public boolean destroyed;
    public String lastDestroyerName;

    public int getDeathAmount() {
        return deaths;
    }

    public void resetDeaths() {
        deaths = 0;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public String getLastDestroyerName() {
        return lastDestroyerName;
    }
}
