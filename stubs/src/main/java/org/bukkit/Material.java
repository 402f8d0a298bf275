// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit;

import java.util.*;

public enum Material {
    AIR,
    STONE,
    BLACK_STAINED_GLASS_PANE,
    PLAYER_HEAD,
    PAPER,
    EMERALD,
    DIAMOND,
    GOLD_INGOT,
    COMPASS,
    BARRIER,
    CHEST,
    EXPERIENCE_BOTTLE,
    ARROW,
    CLOCK,
    BOOK;

    public boolean isAir() { return this == AIR; }

    /** True for the constants that can be placed as a block. */
    public boolean isBlock() {
        return switch (this) {
            case AIR, STONE, BLACK_STAINED_GLASS_PANE, PLAYER_HEAD, BARRIER, CHEST -> true;
            default -> false;
        };
    }

    /** The constant of that name in any case, with or without "minecraft:"; null when unknown. */
    public static Material matchMaterial(String name) {
        String wanted = name.trim().toUpperCase(Locale.ROOT).replace(' ', '_').replaceFirst("^MINECRAFT:", "");
        for (Material material : values()) {
            if (material.name().equals(wanted)) {
                return material;
            }
        }
        return null;
    }
}
