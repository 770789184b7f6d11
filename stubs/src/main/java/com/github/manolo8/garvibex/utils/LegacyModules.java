// Stand-in for the host bot's LegacyModules: nothing the plug-in uses.
package com.github.manolo8.garvibex.utils;

public class LegacyModules {
}
