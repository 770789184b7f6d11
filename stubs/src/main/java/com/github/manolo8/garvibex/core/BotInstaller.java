// Stand-in for the host bot's BotInstaller: nothing the plug-in uses.
package com.github.manolo8.garvibex.core;

public class BotInstaller {
}
