// Stand-in for the host bot's legacy Npc: a new-API ship.
package com.github.manolo8.garvibex.core.entities;

public class Npc extends eu.garvibex.api.game.entities.Ship {
}
