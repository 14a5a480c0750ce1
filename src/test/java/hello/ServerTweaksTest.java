/*
 * Drives the plugin end to end. Each test gets a fresh Harness in a temporary plugins folder,
 * feeds it console lines such as joins, deaths, sleeps, ticks, commands and tab requests, and
 * compares the printed output or the files the plugin writes. Tests that need other settings build
 * a second Harness over the same folder with text replacements in the bundled config.yml, which
 * writes that file anew and loads the plugin into a new server that replaces the one from start().
 */
package hello;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.time.LocalTime;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerTweaksTest {

    @TempDir
    File plugins;
    Harness h;

    @BeforeEach
    void start() throws Exception {
        h = new Harness(plugins);
    }

    @Test
    void enableWritesLangAndBothCommandsAnswer() throws Exception {
        assertTrue(h.read("lang.yml").contains("respawn-set"));
        assertEquals("[console] This command can only be used by players.\n", h.run("/ping"));
        assertTrue(h.run("/serversettings").contains("[console] §e/serversettings reload"));
    }

    @Test
    void reloadReadsBothFilesFromDisk() throws Exception {
        // Steve joins once first so that the later join is a repeat join, whose only output is the
        // join format.
        h.run("join Steve");
        h.write("lang.yml", "config-reloaded: 'Read again'\n");
        // The new config.yml holds nothing but the join format, so the broadcast proves the file
        // was read again from disk.
        h.write("config.yml", "join-message:\n  format: '%player% is back'\n");
        assertTrue(h.run("/serversettings reload", "join Steve").contains("Read again\n[broadcast] Steve is back"));
    }

    @Test
    void toggleTakesAValueFlipsWithoutOneAndRejectsOthers() throws Exception {
        h.run("join Steve");
        assertTrue(h.run("/serversettings toggle quit-message FALSE").contains("§cquit-message has been disabled."));
        assertEquals("", h.run("quit Steve"));
        assertTrue(h.run("/serversettings toggle quit-message").contains("§aquit-message has been enabled."));
        assertTrue(h.run("/serversettings toggle quit-message maybe").contains("§cInvalid value! Please specify true or false."));
        // weather is not a setting type, so the usage comes back even though true is a valid
        // value.
        assertTrue(h.run("/serversettings toggle weather true").contains("§e/serversettings toggle <type>"));
    }

    @Test
    void formatStoresTheRestOfTheLine() throws Exception {
        h.run("join Steve");
        // Everything after the type is joined back with spaces, and &e is shown as §e in both the
        // reply and the broadcast.
        assertTrue(h.run("/serversettings format join-message &e%player% has arrived")
                .contains("§aFormat of join-message set to: §r§e%player% has arrived"));
        assertEquals("[broadcast] §eSteve has arrived\n", h.run("join Steve"));
    }

    @Test
    void addworldAndRemoveworldEditTheSyncedWorlds() throws Exception {
        // lobby is added twice and world removed, yet the saved list holds lobby once, so a
        // repeated addworld adds no duplicate.
        h.run("/serversettings addworld lobby", "/serversettings addworld lobby", "/serversettings removeworld world");
        assertTrue(h.read("config.yml").contains("  worlds:\n  - lobby\nitem-despawn"));
    }

    @Test
    void settingsNeedThePermission() throws Exception {
        assertTrue(h.run("join Steve", "Steve /serversettings reload").endsWith("[Steve] §cYou do not have permission.\n"));
    }

    @Test
    void pingAnswersAPlayerWithItsLatency() throws Exception {
        h.run("join Steve world 42");
        assertEquals("[Steve] §7[§bServerTweaks§7] §aYour current connection latency (Ping) is: §b42ms\n", h.run("Steve /ping"));
    }

    @Test
    void joinUsesTheFormatOrNothingWhenDisabled() throws Exception {
        h.run("join Steve");
        assertEquals("[broadcast] Steve joined.\n", h.run("join Steve"));
        assertEquals("", h.run("/serversettings toggle join-message false", "join Steve").replaceAll("\\[console].*\n", ""));
    }

    @Test
    void firstJoinCountsAndSavesEvenWithJoinMessagesOff() throws Exception {
        // The count starts at 41, so a saved 42 shows exactly one increment for Steve's first
        // join.
        h = new Harness(plugins, "total-count: 0", "total-count: 41");
        h.run("/serversettings toggle join-message false");
        assertEquals("[broadcast] Welcome Steve!\n", h.run("join Steve"));
        assertTrue(h.read("config.yml").contains("total-count: 42"));
    }

    @Test
    void quitUsesTheFormat() throws Exception {
        h.run("join Steve");
        assertEquals("[broadcast] Steve left.\n", h.run("quit Steve"));
    }

    @Test
    void deathPutsTheReasonWithoutTheName() throws Exception {
        h = new Harness(plugins, "%player% died.", "&c%player% %reason%");
        h.run("join Steve");
        // The die line's message is everything after its second word, Steve fell from a high
        // place; %reason% receives it without the leading name, and &c becomes §c.
        assertEquals("[broadcast] §cSteve fell from a high place\n", h.run("die Steve Steve fell from a high place"));
    }

    @Test
    void sleepNotifiesTheWorldOfEachSuccessfulSleeper() throws Exception {
        // Notch is in world_nether, so he gets nothing when Alex sleeps in world, while Steve, who
        // slept first, still does.
        h.run("join Steve", "join Alex", "join Notch world_nether", "sleep Steve");
        assertEquals("[Steve] Alex is sleeping.\n[Alex] Alex is sleeping.\n", h.run("sleep Alex"));
        assertEquals("", h.run("sleep Notch not_safe"));
    }

    @Test
    void exhaustionIsMultipliedForPlayers() throws Exception {
        h = new Harness(plugins, "enabled: false\n  multiplier: 1.0", "enabled: true\n  multiplier: 0.5");
        h.run("join Steve");
        assertEquals("Steve exhaustion: 0.05\n", h.run("exhaust Steve 0.1"));
    }

    @Test
    void realTimeSetsTheListedWorldsToTheClockOfTheDefaultZoneForAnUnknownOne() throws Exception {
        h = new Harness(plugins, "Asia/Tokyo", "Not/AZone");
        h.run("/serversettings toggle real-time true", "tick");
        LocalTime now = LocalTime.now();
        // An hour h maps to (h + 18) % 24 * 1000 plus the minute's share of 1000; at 12:30 that is
        // 6 * 1000 + 500 = 6500.
        assertEquals((now.getHour() + 18) % 24 * 1000 + now.getMinute() * 1000 / 60, Bukkit.getWorld("world").getTime());
        // world_nether is not in real-time.worlds, so its time stays at the initial 0.
        assertEquals(0, Bukkit.getWorld("world_nether").getTime());
    }

    @Test
    void autoReloadReadsConfigEditedOnDiskAfter3600Ticks() throws Exception {
        h.run("join Steve");
        h.write("config.yml", h.read("config.yml").replace("%player% joined.", "%player% is here"));
        // 3599 ticks leave the old format in use; the one tick after them is the 3600th and brings
        // the edited file in.
        assertEquals("[broadcast] Steve joined.\n", h.run("tick 3599", "join Steve"));
        assertEquals("[broadcast] Steve is here\n", h.run("tick", "join Steve"));
    }

    @Test
    void bedWorldSettingsSetTheRespawnInWorldsListedTrueOnly() throws Exception {
        h.run("join Steve", "join Alex world_nether", "/serversettings toggle bed-world-settings true");
        assertTrue(h.run("sleep Steve").contains("[Steve] §aRespawn point has been set!"));
        assertEquals(Bukkit.getWorld("world"), h.server.players.get("Steve").getBedSpawnLocation().world());
        assertEquals("[Alex] Alex is sleeping.\n", h.run("sleep Alex"));
        assertNull(h.server.players.get("Alex").getBedSpawnLocation());
    }

    @Test
    void infiniteLiquidMakesEnabledLiquidsSources() throws Exception {
        assertEquals("block WATER level 1\n", h.run("flow world WATER"));
        h.run("/serversettings toggle infinite-liquid true");
        // Water from a level 1 block turns into a source at level 0 while lava keeps level 1, so
        // only water is enabled by default.
        assertEquals("block WATER level 0\nblock LAVA level 1\n", h.run("flow world WATER", "flow world LAVA"));
    }

    @Test
    void itemDespawnEnabledLaterRemovesOnlyOldItems() throws Exception {
        // The first item ends 6100 ticks old and the second 3100, so a count of 1 shows only the
        // older one went.
        h.run("/serversettings toggle item-despawn true", "drop world", "tick 3000", "drop world", "tick 3100");
        assertEquals(1, Bukkit.getWorld("world").items.size());
    }

    @Test
    void suggestsWhatStartsWithTheTypedText() throws Exception {
        assertEquals("reload removeworld\n", h.run("tab console /serversettings RE"));
        assertEquals("exhaustion-rate\n", h.run("tab console /serversettings format ex"));
        assertEquals("true\n", h.run("tab console /serversettings toggle first-join t"));
        assertEquals("world_nether\n", h.run("tab console /serversettings addworld world_n"));
    }

    @Test
    void removeworldSuggestsTheSyncedWorlds() throws Exception {
        h.run("/serversettings addworld lobby");
        // The trailing space makes the last argument empty, which keeps every synced world: world
        // from the config plus lobby.
        assertEquals("world lobby\n", h.run("tab console /serversettings removeworld "));
    }

    @Test
    void nothingPastTheLastArgument() throws Exception {
        // A fourth argument after toggle matches no branch, so the list is empty and the printed
        // line is blank.
        assertEquals("\n", h.run("tab console /serversettings toggle first-join true "));
    }
}
