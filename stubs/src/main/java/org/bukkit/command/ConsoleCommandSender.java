// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
