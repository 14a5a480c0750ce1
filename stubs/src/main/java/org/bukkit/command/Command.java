// Stand-in for the server's API: a command declared in plugin.yml.
package org.bukkit.command;

public class Command {
    private final String name;
    public CommandExecutor executor;
    public TabCompleter completer;

    public Command(String name) { this.name = name; }

    public String getName() { return name; }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }
}
