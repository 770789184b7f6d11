// Stand-in for the host bot's HangarManager: hangar list read from the backpage, and the active hangar id.
package com.github.manolo8.garvibex.backpage;

import com.github.manolo8.garvibex.backpage.hangar.Hangar;
import com.github.manolo8.garvibex.backpage.hangar.HangarList;
import com.github.manolo8.garvibex.utils.http.Method;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

public class HangarManager {
    public final BackpageManager backpage;
    public HangarList hangarList;
    public String activeHangar;

    public HangarManager(BackpageManager backpage) {
        this.backpage = backpage;
    }

    public void updateHangarList() throws Exception {
        HttpURLConnection c = backpage.getConnection("flashAPI/inventory.php?action=getHangarList", Method.GET, 5000).getConnection();
        try (Reader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            hangarList = new Gson().fromJson(r, HangarList.class);
        }
    }

    public void updateCurrentHangar() {
        if (hangarList == null || hangarList.getData() == null || hangarList.getData().getRet() == null) return;
        for (Hangar h : hangarList.getData().getRet().getHangars()) {
            if (h.isActive() && h.getHangarId() != null) {
                activeHangar = String.valueOf(h.getHangarId());
                return;
            }
        }
    }

    public String getActiveHangar() {
        return activeHangar;
    }

    public HangarList getHangarList() {
        return hangarList;
    }
}
