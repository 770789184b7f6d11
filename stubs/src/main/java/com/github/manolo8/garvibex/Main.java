// Stand-in for the host bot's Main: holds the world, loads the plug-in from plugin.json, ticks its features and shows a small window.
package com.github.manolo8.garvibex;

import com.github.manolo8.garvibex.backpage.BackpageManager;
import com.github.manolo8.garvibex.backpage.HangarManager;
import com.github.manolo8.garvibex.config.Config;
import com.github.manolo8.garvibex.config.ConfigManager;
import com.github.manolo8.garvibex.core.api.LegacyAPI;
import com.github.manolo8.garvibex.core.manager.Drive;
import com.github.manolo8.garvibex.core.manager.FacadeManager;
import com.github.manolo8.garvibex.core.manager.GroupManager;
import com.github.manolo8.garvibex.core.manager.GuiManager;
import com.github.manolo8.garvibex.core.manager.HeroManager;
import com.github.manolo8.garvibex.core.manager.MapManager;
import com.github.manolo8.garvibex.core.manager.StatsManager;
import com.github.manolo8.garvibex.core.itf.ExtraMenuProvider;
import com.github.manolo8.garvibex.extensions.features.FeatureDefinition;
import com.github.manolo8.garvibex.extensions.features.FeatureRegistry;
import com.github.manolo8.garvibex.utils.Time;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.events.Listener;
import eu.garvibex.api.extensions.Behavior;
import eu.garvibex.api.extensions.Configurable;
import eu.garvibex.api.extensions.ExtraMenus;
import eu.garvibex.api.extensions.Installable;
import eu.garvibex.api.extensions.InstructionProvider;
import eu.garvibex.api.extensions.Module;
import eu.garvibex.api.extensions.PluginInfo;
import eu.garvibex.api.extensions.Task;
import eu.garvibex.api.managers.BackpageAPI;
import eu.garvibex.api.managers.BotAPI;
import eu.garvibex.api.managers.EventBrokerAPI;
import eu.garvibex.api.managers.ExtensionsAPI;
import eu.garvibex.api.managers.GroupAPI;
import eu.garvibex.api.managers.HeroAPI;
import eu.garvibex.api.managers.MovementAPI;
import eu.garvibex.api.managers.PetAPI;
import eu.garvibex.api.managers.RepairAPI;
import eu.garvibex.api.managers.StatsAPI;
import eu.garvibex.api.managers.WindowAPI;
import eu.garvibex.popcorn.don.QuarantineModule;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class Main implements PluginAPI {
    public static final LegacyAPI API = new LegacyAPI();

    public final HeroManager hero;
    public final StatsManager statsManager;
    public final FacadeManager facadeManager = new FacadeManager();
    public final GuiManager guiManager;
    public final Config config = new Config();
    public final ConfigManager configManager = new ConfigManager();
    public final FeatureRegistry featureRegistry = new FeatureRegistry();
    public final BackpageManager backpage = new BackpageManager();
    public final MapManager mapManager = new MapManager();
    public final BotAPI bot;
    public final EventBrokerAPI eventBroker = new EventBrokerAPI();
    public final List<String> errors = new ArrayList<>();
    private final Map<Class<?>, Object> instances = new HashMap<>();
    private long lastRunningTick; // 0 while stopped

    public Main() {
        Drive drive = new Drive();
        hero = new HeroManager(drive);
        statsManager = new StatsManager();
        GroupManager group = new GroupManager();
        guiManager = new GuiManager(new PetAPI(), group);
        bind(this, Main.class, PluginAPI.class);
        bind(API, LegacyAPI.class, WindowAPI.class);
        bind(hero, HeroManager.class, HeroAPI.class);
        bind(drive, Drive.class, MovementAPI.class);
        bind(statsManager, StatsManager.class, StatsAPI.class);
        bind(guiManager, GuiManager.class, RepairAPI.class);
        bind(guiManager.pet, PetAPI.class);
        bind(group, GroupManager.class, GroupAPI.class);
        bind(backpage, BackpageManager.class, BackpageAPI.class);
        bind(backpage.hangarManager, HangarManager.class);
        bind(config, Config.class);
        bind(configManager, ConfigManager.class);
        bind(facadeManager, FacadeManager.class);
        bind(mapManager, MapManager.class);
        bind(featureRegistry, FeatureRegistry.class);
        bind(eventBroker, EventBrokerAPI.class);
        bot = requireInstance(BotAPI.class);
    }

    private void bind(Object instance, Class<?>... types) {
        for (Class<?> type : types) instances.put(type, instance);
    }

    public boolean isRunning() {
        return bot.isRunning();
    }

    public void setConfig(String profile) {
        configManager.configName = profile;
    }

    @Override
    public <T> T getAPI(Class<T> type) {
        return requireInstance(type);
    }

    @Override
    public synchronized <T> T requireInstance(Class<T> type) {
        Object known = instances.get(type);
        if (known != null) return type.cast(known);
        if (type.isInterface() || Modifier.isAbstract(type.getModifiers()))
            throw new IllegalArgumentException("No instance of " + type.getName() + " in the host");
        Constructor<?> constructor = Arrays.stream(type.getConstructors())
                .max(Comparator.comparingInt(Constructor::getParameterCount))
                .orElseThrow(() -> new IllegalArgumentException("No public constructor in " + type.getName()));
        Object[] arguments = Arrays.stream(constructor.getParameterTypes()).map(this::requireInstance).toArray();
        try {
            T instance = type.cast(constructor.newInstance(arguments));
            instances.put(type, instance);
            return instance;
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new IllegalStateException("Could not create " + type.getName(), cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create " + type.getName(), e);
        }
    }

    /** Reads plugin.json and creates, configures and installs every feature it lists. */
    public void load() {
        JsonObject descriptor;
        try (Reader reader = new InputStreamReader(Objects.requireNonNull(
                Main.class.getResourceAsStream("/plugin.json"), "plugin.json"), StandardCharsets.UTF_8)) {
            descriptor = new Gson().fromJson(reader, JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException("Could not read plugin.json", e);
        }
        PluginInfo info = new PluginInfo();
        info.name = descriptor.get("name").getAsString();
        info.author = descriptor.get("author").getAsString();
        info.version = descriptor.get("version").getAsString();
        requireInstance(ExtensionsAPI.class).pluginInfos.add(info);
        JsonObject profile = readProfile();
        descriptor.getAsJsonArray("features").forEach(name -> loadFeature(name.getAsString(), profile));
    }

    private JsonObject readProfile() {
        Path file = Path.of("configs", configManager.getConfigName() + ".json");
        if (!Files.exists(file)) return new JsonObject();
        try (Reader reader = Files.newBufferedReader(file)) {
            return new Gson().fromJson(reader, JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException("Could not read " + file, e);
        }
    }

    private void loadFeature(String className, JsonObject profile) {
        Class<?> type;
        try {
            type = Class.forName(className);
        } catch (ClassNotFoundException e) {
            errors.add(className + ": not found");
            return;
        }
        FeatureDefinition definition = definitionOf(type);
        featureRegistry.definitions.add(definition);
        run(definition, () -> {
            Object feature = requireInstance(type);
            definition.instance = feature;
            Class<?> configType = configType(type);
            if (configType != null) {
                Object config = profile.has(type.getSimpleName())
                        ? new Gson().fromJson(profile.get(type.getSimpleName()), configType)
                        : configType.getConstructor().newInstance();
                setConfig(feature, config);
            }
            if (feature instanceof Installable) ((Installable) feature).install(this);
            if (feature instanceof com.github.manolo8.garvibex.core.itf.Task)
                ((com.github.manolo8.garvibex.core.itf.Task) feature).install(this);
            if (feature instanceof Listener) eventBroker.registerListener((Listener) feature);
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void setConfig(Object feature, Object config) {
        if (feature instanceof Configurable) ((Configurable) feature).setConfig(new ConfigSetting<>(config));
        else ((com.github.manolo8.garvibex.core.itf.Configurable) feature).setConfig(config);
    }

    private static FeatureDefinition definitionOf(Class<?> type) {
        eu.garvibex.api.extensions.Feature feature = type.getAnnotation(eu.garvibex.api.extensions.Feature.class);
        if (feature != null) return new FeatureDefinition(feature.name(), type, feature.enabledByDefault());
        com.github.manolo8.garvibex.extensions.features.Feature legacy =
                type.getAnnotation(com.github.manolo8.garvibex.extensions.features.Feature.class);
        if (legacy != null) return new FeatureDefinition(legacy.name(), type, legacy.enabledByDefault());
        return new FeatureDefinition(type.getSimpleName(), type, false);
    }

    private static Class<?> configType(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Type itf : c.getGenericInterfaces()) {
                if (itf instanceof ParameterizedType) {
                    ParameterizedType p = (ParameterizedType) itf;
                    if ((p.getRawType() == Configurable.class
                            || p.getRawType() == com.github.manolo8.garvibex.core.itf.Configurable.class)
                            && p.getActualTypeArguments()[0] instanceof Class)
                        return (Class<?>) p.getActualTypeArguments()[0];
                }
            }
        }
        return null;
    }

    private interface Step {
        void run() throws Exception;
    }

    private void run(FeatureDefinition definition, Step step) {
        try {
            step.run();
        } catch (Throwable e) {
            String message = e.toString();
            String line = definition.name + ": " + message;
            if (!errors.contains(line)) {
                errors.add(line);
                e.printStackTrace();
            }
            definition.issues.addFailure(e.getClass().getSimpleName(), message);
        }
    }

    public List<Object> features() {
        List<Object> features = new ArrayList<>();
        for (FeatureDefinition definition : featureRegistry.definitions)
            if (definition.instance != null) features.add(definition.instance);
        return features;
    }

    /** One tick of the host: running time counted while running, tasks always, the module and behaviors while running, their stopped hooks otherwise. */
    public synchronized void tick() {
        long now = System.nanoTime();
        if (bot.isRunning() && lastRunningTick != 0)
            statsManager.runningTime = statsManager.runningTime.plusNanos(now - lastRunningTick);
        lastRunningTick = bot.isRunning() ? now : 0;
        for (FeatureDefinition definition : new ArrayList<>(featureRegistry.definitions)) {
            Object feature = definition.instance;
            if (feature == null || !definition.enabled) continue;
            if (feature instanceof Task) run(definition, ((Task) feature)::onTickTask);
            if (feature instanceof com.github.manolo8.garvibex.core.itf.Task)
                run(definition, ((com.github.manolo8.garvibex.core.itf.Task) feature)::tick);
        }
        Module module = bot.getModule();
        FeatureDefinition moduleDefinition = featureRegistry.getFeatureDefinition(module);
        if (moduleDefinition == null) moduleDefinition = new FeatureDefinition(String.valueOf(module), module.getClass(), true);
        if (bot.isRunning()) run(moduleDefinition, module::onTickModule);
        else run(moduleDefinition, module::onTickStopped);
        for (FeatureDefinition definition : new ArrayList<>(featureRegistry.definitions)) {
            if (!(definition.instance instanceof Behavior) || !definition.enabled) continue;
            Behavior behavior = (Behavior) definition.instance;
            if (bot.isRunning()) run(definition, behavior::onTickBehavior);
            else run(definition, behavior::onStoppedBehavior);
        }
    }

    /** The extra menu items of every loaded feature, as the host's menu lists them. */
    public List<JComponent> extraMenuItems() {
        List<JComponent> items = new ArrayList<>();
        for (FeatureDefinition definition : featureRegistry.definitions) {
            Object feature = definition.instance;
            if (feature instanceof ExtraMenus)
                run(definition, () -> items.addAll(((ExtraMenus) feature).getExtraMenuItems(this)));
            if (feature instanceof ExtraMenuProvider)
                run(definition, () -> items.addAll(((ExtraMenuProvider) feature).getExtraMenuItems(this)));
        }
        return items;
    }

    private void showWindow() {
        JFrame frame = new JFrame("Host stand-in: " + requireInstance(ExtensionsAPI.class).getPluginInfos().get(0).getName());
        JMenuBar bar = new JMenuBar();
        JMenu extra = new JMenu("Extra");
        extra.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                extra.removeAll();
                extraMenuItems().forEach(extra::add);
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });
        bar.add(extra);
        frame.setJMenuBar(bar);

        JPanel top = new JPanel();
        JToggleButton start = new JToggleButton("Start");
        start.addActionListener(e -> {
            bot.running = start.isSelected();
            start.setText(bot.running ? "Stop" : "Start");
        });
        JComboBox<Object> modules = new JComboBox<>();
        modules.addItem(bot.getModule());
        features().stream().filter(f -> f instanceof Module).forEach(modules::addItem);
        modules.addItem(new QuarantineModule());
        modules.setRenderer((list, value, index, selected, focus) -> new JLabel(value == null ? "" : nameOf(value)));
        modules.addActionListener(e -> bot.setModule((Module) modules.getSelectedItem()));
        JLabel status = new JLabel();
        top.add(start);
        top.add(new JLabel("Module:"));
        top.add(modules);
        top.add(status);

        JPanel list = new JPanel();
        list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
        for (FeatureDefinition definition : featureRegistry.definitions) {
            JCheckBox box = new JCheckBox(definition.name, definition.enabled);
            box.addActionListener(e -> definition.setEnabled(box.isSelected()));
            list.add(box);
            if (definition.instance instanceof InstructionProvider) {
                JComponent beforeConfig = ((InstructionProvider) definition.instance).beforeConfig();
                if (beforeConfig != null) list.add(beforeConfig);
            }
            JLabel issues = new JLabel();
            list.add(issues);
            new javax.swing.Timer(1000, e -> {
                box.setSelected(definition.enabled);
                issues.setText(definition.issues.failures.isEmpty() ? "" : "   " + definition.issues.failures);
            }).start();
        }
        new javax.swing.Timer(500, e -> {
            Module module = bot.getModule();
            String text = bot.isRunning() ? module.getStatus() : module.getStoppedStatus();
            status.setText(nameOf(module) + (text == null ? "" : ": " + text));
        }).start();
        frame.add(top, BorderLayout.NORTH);
        frame.add(new JScrollPane(list), BorderLayout.CENTER);
        frame.setSize(700, 600);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }

    private String nameOf(Object feature) {
        FeatureDefinition definition = featureRegistry.getFeatureDefinition(feature);
        return definition != null ? definition.name : feature.getClass().getSimpleName();
    }

    public static void main(String[] args) throws Exception {
        Main main = new Main();
        if (args.length > 0) main.backpage.instance = args[0];
        main.load();
        main.errors.forEach(e -> System.out.println("Feature error: " + e));
        if (!GraphicsEnvironment.isHeadless()) SwingUtilities.invokeAndWait(main::showWindow);
        Thread ticker = new Thread(() -> {
            while (true) {
                main.tick();
                Time.sleep(100);
            }
        }, "host-ticker");
        ticker.start();
    }
}
