// Stand-in for the host bot's legacy InstructionProvider: marker interface.
package com.github.manolo8.garvibex.core.itf;

public interface InstructionProvider {
}
