// Stand-in for the host bot's Ret: hangars and ship infos of the hangar list.
package com.github.manolo8.garvibex.backpage.hangar;

import java.util.ArrayList;
import java.util.List;

public class Ret {
    public List<Hangar> hangars = new ArrayList<>();
    public List<ShipInfo> shipInfos = new ArrayList<>();

    public List<Hangar> getHangars() {
        return hangars;
    }

    public List<ShipInfo> getShipInfos() {
        return shipInfos;
    }
}
