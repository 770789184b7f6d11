// Stand-in for another plug-in's QuarantineModule: a bot module that does nothing; QZone Extra knows it by class name.
package eu.garvibex.popcorn.don;

import eu.garvibex.api.extensions.Module;

public class QuarantineModule implements Module {
    @Override
    public void onTickModule() {
    }
}
