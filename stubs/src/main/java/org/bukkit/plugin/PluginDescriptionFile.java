// Stand-in for the server's API: the plug-in's plugin.yml.
package org.bukkit.plugin;

public record PluginDescriptionFile(String getName, String getVersion) {
}
