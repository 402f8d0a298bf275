// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit.command;

import java.util.*;

public abstract class Command {

    private final String name;

    protected Command(String name) { this.name = name; }
    public String getName() { return name; }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    /** Null when the command offers nothing. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) { return null; }
}
