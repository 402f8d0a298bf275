// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit.configuration;

import java.util.*;

import org.bukkit.inventory.*;

public interface ConfigurationSection {

    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    String getString(String path);

    String getString(String path, String def);

    int getInt(String path);

    int getInt(String path, int def);

    boolean getBoolean(String path, boolean def);

    List<String> getStringList(String path);

    List<Map<?, ?>> getMapList(String path);

    ConfigurationSection getConfigurationSection(String path);

    ItemStack getItemStack(String path);

    void set(String path, Object value);
}
