// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit.command;

import org.bukkit.*;

public interface CommandSender {

    void sendMessage(String message);

    Server getServer();

    String getName();

    boolean hasPermission(String name);

    boolean isOp();
}
