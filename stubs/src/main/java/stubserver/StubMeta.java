// Stand-in item meta for the stand-in server: its fields are kept as an item's YAML map would hold them.
package stubserver;

import java.util.*;
import java.util.stream.*;

import org.bukkit.*;
import org.bukkit.enchantments.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.*;

public class StubMeta implements ItemMeta {

    private static final List<String> KEYS =
            List.of("name", "lore", "enchants", "flags", "unbreakable", "custom-model-data", "skull-owner");

    /** The fields that are set, by the keys above; a value is replaced, never changed in place. */
    private final Map<String, Object> fields = new LinkedHashMap<>();

    /** Only the meta of a player head is a SkullMeta. */
    public static StubMeta of(Material type) { return type == Material.PLAYER_HEAD ? new Skull() : new StubMeta(); }

    /** The meta of that type with the fields of an item's map that it knows. */
    public static StubMeta of(Material type, Map<?, ?> item) {
        StubMeta meta = of(type);
        KEYS.stream().filter(item::containsKey).forEach(key -> meta.set(key, item.get(key)));
        return meta;
    }

    /** The fields that are set, for an item's map. */
    public Map<String, Object> serialize() { return new LinkedHashMap<>(fields); }

    public StubMeta copy() {
        StubMeta copy = of(this instanceof Skull ? Material.PLAYER_HEAD : Material.AIR);
        copy.fields.putAll(fields);
        return copy;
    }

    void set(String key, Object value) {
        if (value == null || value.equals(false) || value instanceof Map<?, ?> m && m.isEmpty()
                || value instanceof List<?> l && l.isEmpty()) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    @Override
    public boolean equals(Object other) { return other instanceof StubMeta meta && fields.equals(meta.fields); }

    @Override
    public int hashCode() { return fields.hashCode(); }

    @Override
    public boolean hasDisplayName() { return fields.containsKey("name"); }

    @Override
    public String getDisplayName() { return hasDisplayName() ? String.valueOf(fields.get("name")) : null; }

    @Override
    public void setDisplayName(String name) { set("name", name); }

    @Override
    public List<String> getLore() {
        return fields.get("lore") instanceof List<?> lore
                ? lore.stream().map(String::valueOf).collect(Collectors.toList()) : null;
    }

    @Override
    public void setLore(List<String> lore) { set("lore", lore == null ? null : List.copyOf(lore)); }

    /** False when the level is past the enchantment's maximum and that is not ignored. */
    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        if (!ignoreLevelRestriction && level > enchantment.getMaxLevel()) {
            return false;
        }
        Map<Object, Object> levels = new LinkedHashMap<>((Map<?, ?>) fields.getOrDefault("enchants", Map.of()));
        // Only the key's own part is stored, and getEnchants looks it up in the minecraft
        // namespace. An enchantment from another namespace comes back as the minecraft one of the
        // same key or, if there is none, is dropped when null is removed. Bukkit keeps whatever
        // enchantment it is given.
        Object before = levels.put(enchantment.getKey().getKey(), level);
        set("enchants", levels);
        return !Integer.valueOf(level).equals(before);
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
        ((Map<?, ?>) fields.getOrDefault("enchants", Map.of())).forEach((key, level) -> enchants.put(
                Enchantment.getByKey(NamespacedKey.minecraft(String.valueOf(key))), ((Number) level).intValue()));
        enchants.remove(null);
        return enchants;
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        Set<ItemFlag> flags = getItemFlags();
        flags.addAll(Arrays.asList(itemFlags));
        set("flags", flags.stream().map(ItemFlag::name).toList());
    }

    @Override
    public Set<ItemFlag> getItemFlags() {
        Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
        ((List<?>) fields.getOrDefault("flags", List.of()))
                .forEach(flag -> flags.add(ItemFlag.valueOf(String.valueOf(flag))));
        return flags;
    }

    @Override
    public boolean isUnbreakable() { return fields.containsKey("unbreakable"); }

    @Override
    public void setUnbreakable(boolean unbreakable) { set("unbreakable", unbreakable); }

    @Override
    public boolean hasCustomModelData() { return fields.containsKey("custom-model-data"); }

    /** 0 when none is set. */
    @Override
    public int getCustomModelData() { return ((Number) fields.getOrDefault("custom-model-data", 0)).intValue(); }

    @Override
    public void setCustomModelData(Integer data) { set("custom-model-data", data); }

    public static class Skull extends StubMeta implements SkullMeta {

        @Override
        public OfflinePlayer getOwningPlayer() {
            Object owner = serialize().get("skull-owner");
            return owner == null ? null : Bukkit.getOfflinePlayer(UUID.fromString(String.valueOf(owner)));
        }

        @Override
        public boolean setOwningPlayer(OfflinePlayer owner) {
            set("skull-owner", owner == null ? null : owner.getUniqueId().toString());
            return true;
        }
    }
}
