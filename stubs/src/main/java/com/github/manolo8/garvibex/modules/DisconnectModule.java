// Stand-in for the host bot's DisconnectModule: a module standing for a timed disconnect.
package com.github.manolo8.garvibex.modules;

import eu.garvibex.api.extensions.Module;

public class DisconnectModule implements Module {
    public final long millis;
    public final String reason;

    public DisconnectModule(long millis, String reason) {
        this.millis = millis;
        this.reason = reason;
    }

    @Override
    public void onTickModule() {
    }

    @Override
    public String getStatus() {
        return "Disconnect: " + reason;
    }
}
