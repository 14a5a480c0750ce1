package hello;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Asks Modrinth for the plugin's newest version and logs whether this one is up to date.
 */
public class UpdateChecker {

    // The API lists the versions newest first, so the first version_number is the newest.
    private static final Pattern VERSION_NUMBER = Pattern.compile("\"version_number\"\\s*:\\s*\"([^\"]*)\"");

    private final Main plugin;
    private final String projectId;

    public UpdateChecker(Main plugin, String projectId) {
        this.plugin = plugin;
        this.projectId = projectId;
    }

    public void checkForUpdates() {
        String url = plugin.getConfig().getString("update-checker.url", "https://api.modrinth.com/v2/project/%project%/version")
                .replace("%project%", projectId);
        String current = plugin.getDescription().getVersion();

        // The request runs off the server thread, so a slow or absent network never holds up
        // start-up. Any failure ends in one warning, and the plugin goes on.
        CompletableFuture.runAsync(() -> {
            try {
                HttpResponse<String> response = HttpClient.newHttpClient()
                        .send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString());
                Matcher matcher = VERSION_NUMBER.matcher(response.body());
                if (response.statusCode() != 200 || !matcher.find()) {
                    throw new IOException("the answer (" + response.statusCode() + ") lists no version");
                }
                String latest = matcher.group(1);
                if (latest.equals(current)) {
                    plugin.getLogger().info("ServerTweaks is up to date (" + current + ").");
                } else {
                    plugin.getLogger().info("A new version of ServerTweaks is available: " + latest + " (running " + current + ").");
                }
            } catch (Exception e) {
                plugin.getLogger().warning("Could not check for updates at " + url + ": " + e);
            }
        });
    }
}
