package dalvefen.dev.conditionsmod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.Host;
import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.config.ConfigManager;

/**
 * The mod started once for all tests, as the host starts it: Steve (an operator with the client
 * mod) and Alex (no client mod) are connected. Helpers write event files and read what is printed.
 */
public final class ModHost {
    /**
     * The host is started once in static init and shared by every test class, so players,
     * variables and files carry over between tests.
     */
    public static final Host HOST = startFresh();

    private ModHost() {
    }

    /** Starts the host on an empty game folder, so nothing from an earlier run is loaded. */
    private static Host startFresh() {
        // Reverse order deletes children before their folders. The game folder itself is removed
        // too, and failed deletes are ignored.
        try (Stream<Path> files = Files.walk(FabricLoader.getInstance().getGameDir())) {
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException e) {
            // No game folder yet.
        }
        return Host.start();
    }

    public static class_3222 steve() {
        // Steve is the first connected player and Alex the second.
        return HOST.players.get(0);
    }

    public static class_3222 alex() {
        return HOST.players.get(1);
    }

    /** Replaces every event file with the given JSON texts, then reloads as {@code /cd reload}. */
    public static void events(String... jsons) {
        Path folder = ConfigManager.getConditionsFolder();
        try {
            Files.createDirectories(folder);
            try (Stream<Path> files = Files.walk(folder)) {
                // Only files are deleted; subfolders stay.
                files.filter(Files::isRegularFile).forEach(path -> path.toFile().delete());
            }
            for (int i = 0; i < jsons.length; i++) {
                Files.writeString(folder.resolve("event" + i + ".json"), jsons[i]);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The reload makes the new files take effect before the caller fires events.
        line("/cd reload");
    }

    /** Runs the code and gives back what it printed. */
    public static String output(Runnable code) {
        PrintStream original = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Output is captured as UTF-8 so the § codes in messages compare intact.
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            code.run();
        } finally {
            // The real stream is restored even when the code throws.
            System.setOut(original);
        }
        String printed = bytes.toString(StandardCharsets.UTF_8);
        // Captured text is echoed so it still shows in the test log.
        original.print(printed);
        return printed;
    }

    /** Runs one line of input as the host does, and gives back what it printed. */
    public static String line(String input) {
        return output(() -> HOST.runLine(input));
    }

    /** Runs server ticks, and gives back what they printed. */
    public static String ticks(int count) {
        return output(() -> {
            for (int i = 0; i < count; i++) {
                HOST.tick();
            }
        });
    }
}
