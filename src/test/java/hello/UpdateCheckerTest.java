/*
 * Runs the plugin's update check against a local HTTP server that answers with a chosen status and
 * version list, then looks for the expected line in what the plugin printed while enabling.
 */
package hello;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdateCheckerTest {

    @TempDir
    File plugins;

    /** Serves the versions on this machine and tells whether the log at enable has the line. */
    private boolean logsAtEnable(int status, String versions, String line) throws Exception {
        // Port 0 lets the system pick a free port, read back with getAddress for the config
        // replacement.
        HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        api.createContext("/v2/project/servertweaks-settings/version", exchange -> {
            byte[] body = versions.getBytes(UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        api.start();
        try {
            // Harness points update-checker.url at this server and waits for the check's log line
            // before returning, so the output holds it when searched.
            return new Harness(plugins, "https://api.modrinth.com", "http://127.0.0.1:" + api.getAddress().getPort()).output
                    .toString(UTF_8).contains(line);
        } finally {
            api.stop(0);
        }
    }

    @Test
    void logsANewerVersion() throws Exception {
        assertTrue(logsAtEnable(200, "[{\"version_number\":\"1.1.0\"},{\"version_number\":\"1.0.0\"}]",
                "[ServerTweaks] A new version of ServerTweaks is available: 1.1.0 (running 1.0.0)."));
    }

    @Test
    void logsUpToDateForItsOwnVersion() throws Exception {
        assertTrue(logsAtEnable(200, "[{\"version_number\":\"1.0.0\"}]", "[ServerTweaks] ServerTweaks is up to date (1.0.0)."));
    }

    @Test
    void warnsWhenTheAnswerIsNot200() throws Exception {
        // The body still names 1.1.0, so the warning shows that a status other than 200 alone
        // makes the check fail.
        assertTrue(logsAtEnable(404, "[{\"version_number\":\"1.1.0\"}]", "[ServerTweaks] WARNING: Could not check for updates"));
    }

    @Test
    void warnsWhenNothingListensAndGoesOn() throws Exception {
        Harness h = new Harness(plugins);
        assertTrue(h.output.toString(UTF_8).contains("[ServerTweaks] WARNING: Could not check for updates at http://127.0.0.1:1/"));
        assertTrue(h.run("/ping").contains("only be used by players"));
    }
}
