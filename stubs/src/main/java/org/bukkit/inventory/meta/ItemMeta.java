// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit.inventory.meta;

import java.util.*;

import org.bukkit.enchantments.*;
import org.bukkit.inventory.*;

/**
 * Declares only some of the methods of Bukkit's ItemMeta interface, which has many more.
 */
public interface ItemMeta {

    boolean hasDisplayName();

    String getDisplayName();

    void setDisplayName(String name);

    List<String> getLore();

    void setLore(List<String> lore);

    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);

    Map<Enchantment, Integer> getEnchants();

    void addItemFlags(ItemFlag... itemFlags);

    Set<ItemFlag> getItemFlags();

    boolean isUnbreakable();

    void setUnbreakable(boolean unbreakable);

    boolean hasCustomModelData();

    int getCustomModelData();

    void setCustomModelData(Integer data);
}
