// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit;

public enum Sound {
    ENTITY_EXPERIENCE_ORB_PICKUP,
    UI_BUTTON_CLICK,
    ENTITY_PLAYER_LEVELUP
}
