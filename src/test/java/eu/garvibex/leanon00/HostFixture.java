package eu.garvibex.leanon00;

import com.github.manolo8.garvibex.Main;
import com.github.manolo8.garvibex.extensions.features.FeatureDefinition;

import stubs.servers.BackpageServer;

import java.awt.Window;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** The host stand-in as the start builds it, with the backpage stand-in serving a temporary folder. */
public class HostFixture implements AutoCloseable {
    public final Main main = new Main();
    public final Path pages;
    public final BackpageServer backpage;

    public HostFixture() throws IOException {
        // Each fixture gets its own folder, so pages written by one test do not reach another.
        pages = Files.createTempDirectory("backpage");
        backpage = new BackpageServer(pages, 0);
        // The host's backpage requests go to this server.
        main.backpage.instance = backpage.url();
    }

    /** Puts a page in the backpage folder, named as BackpageServer answers it (PATH or PATH@ACTION). */
    public void page(String name, String content) throws IOException {
        Path file = pages.resolve(name);
        // Names like "flashAPI/inventory.php@getHangar" need their parent folders created.
        Files.createDirectories(file.getParent());
        Files.writeString(file, content);
    }

    public FeatureDefinition definition(Class<?> type) {
        // Throws if the type is not a registered feature.
        return main.featureRegistry.definitions.stream().filter(d -> d.type == type).findFirst().orElseThrow();
    }

    public <T> T feature(Class<T> type) {
        return type.cast(definition(type).instance);
    }

    /** Enables the feature and returns it. */
    public <T> T enable(Class<T> type) {
        definition(type).setEnabled(true);
        return feature(type);
    }

    public void tick(int times) {
        for (int i = 0; i < times; i++) main.tick();
    }

    /** Closes every dialog that is showing, e.g. a popup a sync call waits on. */
    public static void closeDialogs() throws Exception {
        // Runs on the event thread and returns only once the dialogs are disposed.
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows())
                if (window instanceof JDialog && window.isShowing()) window.dispose();
        });
    }

    @Override
    public void close() {
        backpage.close();
    }
}
