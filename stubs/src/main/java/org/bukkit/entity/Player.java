// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit.entity;

import net.md_5.bungee.api.*;
import net.md_5.bungee.api.chat.*;

import org.bukkit.*;

/**
 * Declares only some of the methods of Bukkit's Player interface, which has many more.
 */
public interface Player extends HumanEntity, OfflinePlayer {

    Spigot spigot();

    boolean performCommand(String command);

    void playSound(Location location, Sound sound, float volume, float pitch);

    Location getLocation();

    boolean teleport(Location location);

    double getHealth();

    void setHealth(double health);

    double getMaxHealth();

    int getLevel();

    void setLevel(int level);

    float getExp();

    int getTotalExperience();

    class Spigot {

        public void sendMessage(ChatMessageType position, BaseComponent component) {
            throw new UnsupportedOperationException("Not supported by this player");
        }
    }
}
