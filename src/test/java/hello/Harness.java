package hello;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;

/**
 * The stand-in server with the plugin, and the bundled config.yml with the given replacements and
 * update-checker.url on this machine, where nothing listens on port 1.
 */
class Harness {

    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    final File folder;
    final Server server;

    Harness(File plugins, String... replacements) throws Exception {
        folder = new File(plugins, "ServerTweaks");
        folder.mkdirs();
        String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), UTF_8);
        for (int i = 0; i < replacements.length; i += 2) config = config.replace(replacements[i], replacements[i + 1]);
        write("config.yml", config.replace("https://api.modrinth.com", "http://127.0.0.1:1"));
        server = new Server(plugins, new PrintStream(output, true, UTF_8));
        server.load();
        // Waits for the update check's line.
        for (int i = 0; i < 100 && output.toString(UTF_8).lines().count() < 2; i++) Thread.sleep(100);
    }

    // What the lines print.
    String run(String... lines) {
        output.reset();
        for (String line : lines) server.line(line);
        return output.toString(UTF_8);
    }

    String read(String name) throws Exception {
        return Files.readString(new File(folder, name).toPath());
    }

    void write(String name, String text) throws Exception {
        Files.writeString(new File(folder, name).toPath(), text);
    }
}
