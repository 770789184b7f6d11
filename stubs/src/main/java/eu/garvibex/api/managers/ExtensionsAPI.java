// Stand-in for the host bot's ExtensionsAPI: the loaded plug-ins' infos.
package eu.garvibex.api.managers;

import eu.garvibex.api.extensions.PluginInfo;

import java.util.ArrayList;
import java.util.List;

public class ExtensionsAPI {
    public final List<PluginInfo> pluginInfos = new ArrayList<>();

    public List<PluginInfo> getPluginInfos() {
        return pluginInfos;
    }
}
