// Stand-in for the host bot's PluginInfo: name, author and version of a loaded plug-in.
package eu.garvibex.api.extensions;

public class PluginInfo {
    public String name, author, version;

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getVersion() {
        return version;
    }
}
