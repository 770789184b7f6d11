/*
 * Adds a menu popup whose buttons load, save and clear ship configs and change hangars through the
 * game's backpage, and refreshes the hangar list at most every ten seconds from the tick so
 * ShipSupplier sees current owned ships. Requests are POSTs to flashAPI/inventory.php with
 * Base64-encoded JSON params, and each Execute helper retries once when the first response code is
 * not 200. ExecuteMoveShip chains the steps: switch to a disconnect module, wait, refresh hangars,
 * then ChangeHangar saves, clears configs 1 and 2, gets a reload token and asks to dock the
 * configured hangar. The constructor registers this object as the equipment-cache listener, so
 * OnCacheFinish runs after sendRequest once items are cached.
 */
package eu.garvibex.leanon00.Main.Features;

import com.github.manolo8.garvibex.Main;
import com.github.manolo8.garvibex.backpage.BackpageManager;
import com.github.manolo8.garvibex.backpage.HangarManager;
import com.github.manolo8.garvibex.backpage.hangar.Hangar;
import com.github.manolo8.garvibex.modules.DisconnectModule;
import com.github.manolo8.garvibex.utils.Base64Utils;
import com.github.manolo8.garvibex.utils.Time;
import com.github.manolo8.garvibex.utils.http.Http;
import com.github.manolo8.garvibex.utils.http.Method;

import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.extensions.Configurable;
import eu.garvibex.api.extensions.ExtraMenus;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.extensions.Task;
import eu.garvibex.api.managers.AuthAPI;
import eu.garvibex.api.managers.BackpageAPI;
import eu.garvibex.api.managers.BotAPI;
import eu.garvibex.leanon00.Main.configs.AutoEquipConfig;
import eu.garvibex.leanon00.Main.configs.utils.ShipSupplier;
import eu.garvibex.leanon00.SharedManagers.BackpageEquipmentManager;
import eu.garvibex.leanon00.utils.VerifierChecker;
import eu.garvibex.util.Popups;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

@Feature(name = "Auto equip", description = "Used to send statistics to discord.", enabledByDefault = false)
public class AutoEquip implements  Task, ExtraMenus, BackpageEquipmentManager.ItemsCachedFinishedListener, Configurable<AutoEquipConfig> {
    private final BackpageAPI backpageAPI;
    private final BackpageManager backpageManager;
    private final BotAPI botAPI;
    private final HangarManager hangarManager;

    private boolean haveShieldsOnShip = true;
    private AutoEquipConfig config;
    /**
     * Set by sendRequest and spliced as raw text into the JSON of OnCacheFinish and the build
     * methods; before it is set, the JSON holds the literal null.
     */
    private String oldHangarID;

    private final Main main;

    public AutoEquip(BackpageAPI backpageAPI, BackpageManager backpageManager, AuthAPI authAPI, BotAPI botAPI, HangarManager hangarManager, Main main) throws Exception {
        this.hangarManager = hangarManager;
        this.main = main;
        // refuse to run unless signed the same way as the verifier
        if(!Arrays.equals(VerifierChecker.class.getSigners(), getClass().getSigners()))
            throw new SecurityException();

        VerifierChecker.verifyAuthApi(authAPI);
        // Auth setup runs only when the API is not already authenticated.
        if(!authAPI.isAuthenticated())authAPI.setupAuth();

        this.backpageAPI = backpageAPI;
        this.backpageManager = backpageManager;
        this.botAPI = botAPI;

        BackpageEquipmentManager.Init(backpageManager);
        // The listener is a single static slot, so the last AutoEquip constructed is the one
        // notified.
        BackpageEquipmentManager.listener = this;
    }


    private void print(String X)
    {
        System.out.println(X);
    }
    boolean haveShields = false;


    @Override
    public void OnCacheFinish() {
        //build command
        String message = "{\"params\":{\"hi\":"+oldHangarID+"}}";
        String encodeParams = Base64Utils.encode(message);
        String x = this.backpageManager.getDataInventory("flashAPI/inventory.php?action=getHangar&params="+encodeParams);
        print(x);
    }

    private void sendRequest()
    {
        oldHangarID = backpageManager.hangarManager.getActiveHangar();
        // With the cache not ready, caching starts and OnCacheFinish is left to the listener
        // registered in the constructor; with it ready, OnCacheFinish runs now.
        if (!BackpageEquipmentManager.itemsCached) BackpageEquipmentManager.CacheEquipmentKeys();
        else
        {
            OnCacheFinish();
        }
    }

    private Http executeMoveBackpageCommand(String message, boolean retry) throws IOException {
        Http connection = backpageManager.getConnection("flashAPI/inventory.php", Method.POST, 5000)
                .setParam("action", "move")
                .setParam("params", message);
        print(String.valueOf(connection.getConnection().getResponseCode()));
        // HttpURLConnection keeps the first response code, so the second read sends nothing new;
        // the retry's connection is discarded and the first one is returned.
        if(  retry && connection.getConnection().getResponseCode() != 200){
            executeMoveBackpageCommand(message,false);
        }
        return connection;
    }

    /**
     * Builds JSON that moves the given item keys from inventory into the generators slotset of
     * ship config 1 in hangar oldHangarID.
     */
    private String BuildEquipCommand( LinkedHashMap<String, BackpageEquipmentManager.EquipableItem> ReleventItems)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("{\n");
        sb.append("  \"to\": {\n");
        sb.append("    \"target\": \"ship\",\n");
        sb.append("    \"configId\": 1,\n");
        sb.append("    \"slotset\": \"generators\"\n");
        sb.append("  },\n");
        sb.append("  \"action\": \"move\",\n");
        sb.append("  \"from\": {\n");
        sb.append("    \"target\": \"inventory\",");
        sb.append("    \"items\": [\n");

        int count = ReleventItems.size();

        for (String item: ReleventItems.keySet())
        {
            // count runs down from the map size, so a comma follows every key but the last; for
            // keys a, b, c the list reads "a",  "b",  "c".
            if(count > 0){
                System.out.println("key:"+item);
                sb.append("\"" +item+"\"\n");
                if(count >  1){
                    sb.append(',');
                }
                count--;
            }
        }
        sb.append("    ],\n");
        sb.append("    \"configId\": 1\n");
        sb.append("  },\n");
        sb.append("  \"params\": {\n");
        sb.append("    \"hi\": " + oldHangarID + "\n");
        sb.append("  }\n");
        sb.append("}");
        return sb.toString();
    }
    /**
     * Builds the reverse move: the given keys from the ship's generators slotset in config 1 to
     * inventory index 0.
     */
    private String BuildRemoveCommand( LinkedHashMap<String, BackpageEquipmentManager.EquipableItem> ReleventItems)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("{\n");
        sb.append("  \"to\": {\n");
        sb.append("    \"index\": 0,\n");
        sb.append("    \"target\": \"inventory\",\n");
        sb.append("    \"configId\": 1\n");
        sb.append("  },\n");
        sb.append("  \"action\": \"move\",\n");
        sb.append("  \"from\": {\n");
        sb.append("    \"target\": \"ship\",\n");
        sb.append("    \"items\": [\n");

        int count = ReleventItems.size();

        for (String item: ReleventItems.keySet())
        {
            if(count > 0){
                System.out.println("remove key:"+item);
                sb.append("\"" +item+"\"\n");
                if(count >  1){
                    sb.append(',');
                }
                count--;
            }
        }
        sb.append("    ],\n");
        sb.append("    \"configId\": 1,\n");
        sb.append("    \"slotset\": \"generators\"\n");
        sb.append("  },\n");
        sb.append("  \"params\": {\n");
        sb.append("    \"hi\": "+oldHangarID+"\n");
        sb.append("  }\n");
        sb.append("}");
        return sb.toString();
    }

    private Http ExecuteLoadConfigCommand(int hId, boolean retry) throws IOException {
        String message = "{\"params\":{\"hi\":"+hId+"}}";
        String encodeParams = Base64Utils.encode(message);
        print(encodeParams);
        Http connection  =  backpageManager.getConnection("flashAPI/inventory.php", Method.POST, 3000)
                .setParam("action", "loadConfig")
                .setParam("params", encodeParams);
        print(String.valueOf(connection.getConnection().getResponseCode()));
        if(  retry && connection.getConnection().getResponseCode() != 200){
            // Unlike the move helper, the retry's connection is the one returned.
            return ExecuteLoadConfigCommand(hId,false);
        }
        return connection;
    }

    private Http ExecuteSaveConfigCommand(int hId, boolean retry) throws IOException {
        String message = "{\"params\":{\"hi\":"+hId+"}}";
        String encodeParams = Base64Utils.encode(message);
        print(encodeParams);
        Http connection = backpageManager.getConnection("flashAPI/inventory.php", Method.POST, 2000)
                .setParam("action", "saveConfig")
                .setParam("params", encodeParams);
        print(String.valueOf(connection.getConnection().getResponseCode()));
        if(  retry && connection.getConnection().getResponseCode() != 200){
            return ExecuteSaveConfigCommand(hId,false);
        }
        return connection;
    }

    private Http ExecuteDeleteConfigCommand(int hId, int config, boolean retry) throws IOException {
        // For config 2 and hangar 5 the message is {"configID":2,"params":{"hi":5},"wipe":1}.
        String message = "{\"configID\":"+config+",\"params\":{\"hi\":"+hId+"},\"wipe\":1}";
        String encodeParams = Base64Utils.encode(message);
        print("config: "+config+" || " + encodeParams);

        Http connection = backpageManager.getConnection("flashAPI/inventory.php", Method.POST, 3000)
                .setParam("action", "clearConfig")
                .setParam("params", encodeParams);
        // The pause comes before the response code is read, so each delete takes at least two
        // seconds and a retry two more.
        Time.sleep(2000);
        print(String.valueOf(connection.getConnection().getResponseCode()));
        if(  retry && connection.getConnection().getResponseCode() != 200){
            return ExecuteDeleteConfigCommand(hId,config,false);
        }
        return connection;
    }


    private void ExecuteMoveShip() throws IOException
    {
        // After the module switch the code waits 43 seconds before the hangar work and 10 more
        // after it; exceptions from that work are printed, not thrown.
        botAPI.setModule(new DisconnectModule(60000L, "Changing ship config..."));
        Time.sleep(40000);
        try {
            Time.sleep(3000);
            tryUpdateHangarList();
            ChangeHangar();
            Time.sleep(10000);
        }catch (Exception e){e.printStackTrace();}

    }

    private boolean ChangeHangar() throws Exception {
        print("||||||||||| ChangeHangar");
        backpageManager.hangarManager.updateHangarList();
        backpageManager.hangarManager.updateCurrentHangar();
        String hangarId = backpageManager.hangarManager.getActiveHangar();
        // A missing or negative hangar id returns false; a non-numeric id makes parseInt throw out
        // of this method.
        if(hangarId == null) return false;

        int activeHangarId = Integer.parseInt(backpageManager.hangarManager.getActiveHangar());

        if(activeHangarId < 0 ) return false;

        // Saves twice, then clears configs 1, 2, 1, 2; with retry on, each step may send two
        // requests.
        ExecuteSaveConfigCommand(activeHangarId,true);
        ExecuteSaveConfigCommand(activeHangarId,true);
        Time.sleep(2000);
        ExecuteDeleteConfigCommand(activeHangarId,1,true);
        ExecuteDeleteConfigCommand(activeHangarId,2,true);
        ExecuteDeleteConfigCommand(activeHangarId,1,true);
        ExecuteDeleteConfigCommand(activeHangarId,2,true);
        Time.sleep(2000);

        // Stays empty when fetching the token fails, which makes the method return false below.
        String token = "";
        try
        {
            token = main.backpage.getReloadToken(backpageAPI.getConnection("indexInternal.es?action=internalDock").getInputStream());
            System.out.println("Reload token: "+token);
        }
        catch (Exception e) { e.printStackTrace(); }


        if(token == null || token.isEmpty())
        {
            return false;
        }

        // The target hangar comes from config.collectHangar, so a call before setConfig throws
        // NullPointerException, caught by the callers.
        String url  = "indexInternal.es?action=internalDock&subAction=changeHangar&hangarId=" +config.collectHangar+ "&reloadToken="+token;
        // Reading the response code sends the request; the code is ignored and true is returned
        // whatever it is.
        backpageAPI.getConnection(url).getResponseCode();
        return true;
    }
    /**
     * Refreshes the hangar list and returns the first active hangar's id, or -1 when none is
     * active or any step throws.
     */
    public int GetActiveHangarId()
    {
        int intHangarID = -1;
        try {
            hangarManager.updateHangarList();
            hangarManager.updateCurrentHangar();
            for (Hangar hangar : hangarManager.getHangarList().getData().getRet().getHangars()) {
                if (hangar.isActive()) {
                    intHangarID = hangar.getHangarId();
                    break;
                }
            }
        }
        catch (Exception e) { }
        return intHangarID;
    }


    /**
     * Each button but Auto Load Config runs its request on the Swing event thread with retry off,
     * using the current active hangar id.
     */
    private void ShowControlls()
    {
        JButton LoadConfigButton = new JButton("Load Saved Config");
        LoadConfigButton.addActionListener(l ->  {
            try {
                ExecuteLoadConfigCommand(GetActiveHangarId(),false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });

        JButton DeleteConfigButton = new JButton("Delete Configs");
        DeleteConfigButton.addActionListener(l ->  {
            try {
                ExecuteDeleteConfigCommand(GetActiveHangarId(),1,false);
                // Each call to GetActiveHangarId refreshes the hangar list again, so this button
                // refreshes twice.
                ExecuteDeleteConfigCommand(GetActiveHangarId(),2,false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });

        JButton SaveConfigButton = new JButton("Save Config");
        SaveConfigButton.addActionListener(l ->  {
            try {
                ExecuteSaveConfigCommand(GetActiveHangarId(),false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });

        JButton AutoLoadFromBackpage = new JButton("Auto Load Config");
        // Runs off the Swing event thread, since it waits about a minute for the disconnect.
        AutoLoadFromBackpage.addActionListener(l -> new Thread(() -> {
            try
            {
                ExecuteMoveShip();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start());

        JButton ChangeHangarButton = new JButton("Change Hangar");
        ChangeHangarButton.addActionListener(l ->  {
            try
            {
                ChangeHangar();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        JPanel content = new JPanel();


        content.add(LoadConfigButton);
        content.add(DeleteConfigButton);
        content.add(SaveConfigButton);
        content.add(AutoLoadFromBackpage);
        content.add(ChangeHangarButton);
        // showAsync shows the popup without waiting for it to close.
        Popups.of("Auto equip", new JOptionPane(content)).showAsync();

    }


    @Override
    public Collection<JComponent> getExtraMenuItems(PluginAPI api) {
        return Collections.singletonList(create("AutoEquipTests", action -> ShowControlls()));
    }

    @Override
    public void setConfig(ConfigSetting<AutoEquipConfig> config) {
        // Only the current value is kept; ChangeHangar reads collectHangar from it.
        this.config = config.getValue();
    }
    /**
     * Time before which no refresh runs; it starts at 0 so the first tick refreshes.
     */
    long last = 0;
    @Override
    public void onTickTask() {
        if(last<System.currentTimeMillis()) {
            tryUpdateHangarList();
            // Set after the refresh returns, so refreshes are at least ten seconds apart even when
            // one is slow.
            last = System.currentTimeMillis() + 10000;
        }
    }

    private void tryUpdateHangarList() {
        // No refresh while the backpage instance is invalid; the tick will try again ten seconds
        // later.
        if(!main.backpage.isInstanceValid())return;
        try {
            main.backpage.hangarManager.updateHangarList();
            // Any failure is printed, and ShipSupplier keeps the ships from the last good refresh.
            ShipSupplier.updateOwnedShips(main.backpage.hangarManager.getHangarList().getData().getRet().getShipInfos());
        } catch (Exception e) { e.printStackTrace(); }
    }


}
