// Stand-in for the host bot's JListField: config editor marker class.
package com.github.manolo8.garvibex.gui.tree.components;

public class JListField {
}
