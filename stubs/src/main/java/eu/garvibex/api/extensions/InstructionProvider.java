// Stand-in for the host bot's InstructionProvider: a component shown before a feature's config.
package eu.garvibex.api.extensions;

import javax.swing.JComponent;

public interface InstructionProvider {
    default JComponent beforeConfig() {
        return null;
    }
}
