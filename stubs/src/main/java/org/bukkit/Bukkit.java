// Stand-in for the server's API: the running stand-in server and its worlds.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class Bukkit {
    public static Server server;

    public static World getWorld(String name) {
        return server.worlds.get(name);
    }

    public static List<World> getWorlds() {
        return new ArrayList<>(server.worlds.values());
    }
}
