// Stand-in for the Minecraft server: it loads the plug-in from its plugin.yml and turns console
// lines into commands, player events and ticks. It is not the real server.
package org.bukkit;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.event.player.PlayerBedEnterEvent.BedEnterResult;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private static final String USAGE = "Lines: join, quit, die, sleep, exhaust, flow, drop, tick, worlds, op, "
            + "[<player>] /<command> [args], tab <player|console> /<command> [args], stop";

    public final PrintStream out;
    public final Map<String, World> worlds = new LinkedHashMap<>();
    public final Map<String, Command> commands = new HashMap<>();
    public final List<BukkitRunnable> tasks = new ArrayList<>();
    public final Map<String, Player> players = new HashMap<>();
    private final Set<String> joinedBefore = new HashSet<>();
    private final PluginManager pluginManager = new PluginManager();
    private final File pluginsFolder;
    private JavaPlugin plugin;

    public final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { out.println("[console] " + message); }

        // Every permission passes for the console here, while in Bukkit the console is an
        // operator, so a permission whose default is false still fails for it.
        public boolean hasPermission(String permission) { return true; }
    };

    public Server(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        for (String name : List.of("world", "world_nether", "world_the_end")) worlds.put(name, new World(name));
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"), new PrintStream(System.out, true, StandardCharsets.UTF_8));
        server.load();
        Scanner in = new Scanner(System.in, StandardCharsets.UTF_8);
        while (in.hasNextLine() && server.line(in.nextLine())) {
        }
    }

    public PluginManager getPluginManager() { return pluginManager; }

    /** Reads plugin.yml from the classpath, builds its commands and enables its main class. */
    public void load() throws Exception {
        Map<String, Object> yml = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        String name = (String) yml.get("name");
        ((Map<String, ?>) yml.get("commands")).keySet().forEach(command -> commands.put(command, new Command(command)));
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, name), new PluginDescriptionFile(name, String.valueOf(yml.get("version"))));
        plugin.onEnable();
    }

    /** Runs one console line; false once the server stops. */
    public boolean line(String line) {
        String[] words = line.split(" ", -1);
        String second = words.length > 1 ? words[1] : "1";
        Player player = players.get(second);
        try {
            switch (words[0]) {
                case "stop" -> {
                    plugin.onDisable();
                    return false;
                }
                case "join" -> {
                    World world = worlds.get(words.length > 2 ? words[2] : "world");
                    if (player != null) player.getWorld().players.remove(player);
                    // Played-before is known only from joins this object has seen, unlike Bukkit,
                    // which keeps it in saved player data across restarts.
                    player = new Player(second, world, words.length > 3 ? Integer.parseInt(words[3]) : 0, !joinedBefore.add(second));
                    world.players.add(player);
                    players.put(second, player);
                    PlayerJoinEvent event = new PlayerJoinEvent(player, second + " joined the game");
                    pluginManager.callEvent(event);
                    broadcast(event.getJoinMessage());
                }
                case "quit" -> {
                    PlayerQuitEvent event = new PlayerQuitEvent(player, second + " left the game");
                    pluginManager.callEvent(event);
                    players.remove(second);
                    player.getWorld().players.remove(player);
                    broadcast(event.getQuitMessage());
                }
                case "die" -> {
                    PlayerDeathEvent event = new PlayerDeathEvent(player, line.substring(line.indexOf(' ', 4) + 1));
                    pluginManager.callEvent(event);
                    broadcast(event.getDeathMessage());
                }
                case "sleep" -> {
                    BedEnterResult result = BedEnterResult.valueOf(words.length > 2 ? words[2].toUpperCase() : "OK");
                    Block bed = new Block(Material.RED_BED, 0, new Location(player.getWorld(), 0, 64, 0));
                    pluginManager.callEvent(new PlayerBedEnterEvent(player, bed, result));
                    player.sleeping = result == BedEnterResult.OK;
                }
                case "exhaust" -> {
                    EntityExhaustionEvent event = new EntityExhaustionEvent(player, Float.parseFloat(words[2]));
                    pluginManager.callEvent(event);
                    out.println(second + " exhaustion: " + event.getExhaustion());
                }
                case "flow" -> {
                    Block block = new Block(Material.valueOf(words[2].toUpperCase()), 1, new Location(worlds.get(second), 0, 64, 0));
                    pluginManager.callEvent(new BlockFromToEvent(block));
                    out.println("block " + block.getType() + " level " + block.level);
                }
                case "drop" -> {
                    for (int i = words.length > 2 ? Integer.parseInt(words[2]) : 1; i > 0; i--) worlds.get(second).items.add(new Item(worlds.get(second)));
                }
                case "tick" -> {
                    for (int i = Integer.parseInt(second); i > 0; i--) tick();
                }
                case "worlds" -> worlds.values().forEach(world -> out.println(world.getName() + " time=" + world.getTime()
                        + " players=" + world.players.stream().map(Player::getName).toList() + " items=" + world.items.size()));
                case "op" -> player.op = true;
                case "tab" -> {
                    Command command = commands.get(words[2].substring(1));
                    String[] args = Arrays.copyOfRange(words, 3, words.length);
                    out.println(String.join(" ", command.completer.onTabComplete(player == null ? console : player, command, command.getName(), args)));
                }
                default -> {
                    int at = words[0].startsWith("/") ? 0 : 1;
                    CommandSender sender = at == 0 ? console : players.get(words[0]);
                    Command command = commands.get(words[at].substring(1));
                    command.executor.onCommand(sender, command, command.getName(), Arrays.copyOfRange(words, at + 1, words.length));
                }
            }
        } catch (RuntimeException e) {
            console.sendMessage(e + "\n" + USAGE);
        }
        return true;
    }

    private void tick() {
        worlds.values().forEach(world -> world.items.forEach(item -> item.ticksLived++));
        List.copyOf(tasks).forEach(BukkitRunnable::tick);
    }

    private void broadcast(String message) {
        if (message != null) out.println("[broadcast] " + message);
    }
}
