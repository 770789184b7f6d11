// Stand-in for the host bot's GuiManager: deaths (RepairAPI), the pet and group windows.
package com.github.manolo8.garvibex.core.manager;

import eu.garvibex.api.managers.PetAPI;
import eu.garvibex.api.managers.RepairAPI;

public class GuiManager extends RepairAPI {
    public final PetAPI pet;
    public final GroupManager group;

    public GuiManager(PetAPI pet, GroupManager group) {
        this.pet = pet;
        this.group = group;
    }
}
