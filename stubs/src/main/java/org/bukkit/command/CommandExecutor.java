// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
