// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit.enchantments;

import java.util.*;

import org.bukkit.*;

public abstract class Enchantment {

    private static final Map<NamespacedKey, Enchantment> BY_KEY = new HashMap<>();

    static {
        known("unbreaking", 3);
        known("mending", 1);
        known("sharpness", 5);
    }

    private final NamespacedKey key;
    private final int maxLevel;

    private Enchantment(NamespacedKey key, int maxLevel) {
        this.key = key;
        this.maxLevel = maxLevel;
    }

    private static void known(String key, int maxLevel) {
        NamespacedKey namespacedKey = NamespacedKey.minecraft(key);
        BY_KEY.put(namespacedKey, new Enchantment(namespacedKey, maxLevel) { });
    }

    /** Null for a key that is not known. */
    public static Enchantment getByKey(NamespacedKey key) { return BY_KEY.get(key); }

    public NamespacedKey getKey() { return key; }
    public int getMaxLevel() { return maxLevel; }
}
