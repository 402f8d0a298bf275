// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit.inventory;

import java.util.*;

import org.bukkit.*;
import org.bukkit.inventory.meta.*;

import stubserver.*;

public class ItemStack {

    private final Material type;
    private int amount;
    /** Null while the meta is empty. */
    private StubMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }

    /** A copy, null for air. */
    public ItemMeta getItemMeta() { return type.isAir() ? null : meta != null ? meta.copy() : StubMeta.of(type); }

    /**
     * Always returns true and casts to StubMeta, with no check that the meta suits the item's
     * type; Bukkit's setItemMeta returns false when the meta cannot be applied.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        StubMeta given = (StubMeta) itemMeta;
        meta = given == null || given.serialize().isEmpty() ? null : given.copy();
        return true;
    }

    public boolean hasItemMeta() { return meta != null; }

    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && Objects.equals(meta, other.meta);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta == null ? null : meta.copy();
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemStack item && amount == item.amount && isSimilar(item);
    }

    @Override
    public int hashCode() { return Objects.hash(type, amount, meta); }

    /**
     * Bukkit writes the meta under a key of its own and leaves the amount out when it is 1; this
     * stub always writes the amount and puts the meta's fields straight into the same map.
     */
    public Map<String, Object> serialize() {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("type", type.name());
        fields.put("amount", amount);
        if (meta != null) {
            fields.putAll(meta.serialize());
        }
        return fields;
    }

    /** The item that serialize wrote; null when its type is unknown. */
    public static ItemStack deserialize(Map<String, Object> fields) {
        Material type = Material.matchMaterial(String.valueOf(fields.get("type")));
        if (type == null) {
            return null;
        }
        ItemStack item = new ItemStack(type, fields.get("amount") instanceof Number n ? n.intValue() : 1);
        item.setItemMeta(StubMeta.of(type, fields));
        return item;
    }
}
