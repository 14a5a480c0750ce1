// Stand-in for the server's API: a world with its time, players and dropped items.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

public class World {
    public final List<Player> players = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();
    private final String name;
    private long time;

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public long getTime() { return time; }

    public void setTime(long time) { this.time = time; }

    public List<Player> getPlayers() { return new ArrayList<>(players); }

    /**
     * Searches only dropped items, unlike Bukkit, which searches every entity in the world,
     * players included.
     */
    public <T> List<T> getEntitiesByClass(Class<T> type) {
        return items.stream().filter(type::isInstance).map(type::cast).toList();
    }

    public void sendMessage(Component message) {
        players.forEach(player -> player.sendMessage(((TextComponent) message).content()));
    }
}
