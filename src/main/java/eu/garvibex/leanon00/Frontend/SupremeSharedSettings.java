/*
 * Loads plugin settings from favConfig.json in configs/LeanPlugin, relative to the working
 * directory, when constructed, and writes them back as pretty-printed JSON. A missing, unreadable
 * or empty file leaves the defaults in place, and a stored send interval of 0 becomes 10.
 * updateSavedKeysJson adds or removes one saved key and then rewrites the whole file.
 */
package eu.garvibex.leanon00.Frontend;

import com.github.manolo8.garvibex.utils.FileUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import eu.garvibex.api.API;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;

public class  SupremeSharedSettings implements API.Singleton {
    public static final File PLUGIN_FOLDER = new File("configs/LeanPlugin");
    public static final Path PLUGIN_PATH = PLUGIN_FOLDER.toPath();
    public Settings settings = new Settings();

    public static final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private final String settingsJson = "/favConfig.json";

    public SupremeSharedSettings(){
        FileUtils.ensureDirectoryExists(PLUGIN_PATH);

        // Without the file, or with one that does not parse, the defaults from Settings are kept.
        if(Files.exists(Path.of(PLUGIN_PATH + settingsJson))) {
            try (Reader reader = new FileReader(PLUGIN_PATH + settingsJson)) {
                // Keys absent from the file keep their field defaults, because Settings has a
                // no-argument constructor.
                settings = gson.fromJson(reader, Settings.class);
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }
        }

        // An empty settings file yields no object
        if(settings == null){
            settings = new Settings();
        }

        if(settings.discordSendInterval == 0){
            settings.discordSendInterval = 10;
        }
    }

    public static class Settings{
        public int discordSendInterval = 10;
        public String discordWebhook = "";
        /**
         * Keeps insertion order, so the file lists keys in the order they were added; removing a
         * key and adding it again moves it to the end.
         */
        public LinkedHashSet<String> savedKeys = new LinkedHashSet<>(20);
    }

    public void updateSavedKeysJson(String key, Boolean val){
        LinkedHashSet<String> map = settings.savedKeys;

        if(!val && map.contains(key)){
            map.remove(key);
        }
        if(val && !map.contains(key)) {
            map.add(key);
        }
        // The file is rewritten on every call, even when the set did not change.
        saveJson();
    }

    public void saveJson(){
        try{
            // If deletion fails, the error is printed and the write below still runs.
            Files.deleteIfExists(Path.of(PLUGIN_PATH + settingsJson));
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        try (FileWriter writer = new FileWriter(PLUGIN_PATH + settingsJson, false)) {
            gson.toJson(settings, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
