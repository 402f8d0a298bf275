// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit.command;

import java.util.*;

public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
