// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

import org.bukkit.configuration.*;
import org.bukkit.inventory.*;

/** Nested maps with String keys in insertion order; a path joins keys with dots. */
public abstract class FileConfiguration implements ConfigurationSection {

    protected final Map<String, Object> map;

    protected FileConfiguration(Map<String, Object> map) { this.map = map; }

    public abstract String saveToString();

    public void save(File file) throws IOException {
        File folder = file.getAbsoluteFile().getParentFile();
        if (folder != null) {
            folder.mkdirs();
        }
        Files.writeString(file.toPath(), saveToString());
    }

    private Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> section)) {
                return null;
            }
            value = section.get(key);
        }
        return value;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        addKeys(map, "", deep, keys);
        return keys;
    }

    private static void addKeys(Map<?, ?> section, String prefix, boolean deep, Set<String> keys) {
        for (Map.Entry<?, ?> entry : section.entrySet()) {
            String key = prefix + entry.getKey();
            keys.add(key);
            if (deep && entry.getValue() instanceof Map<?, ?> child) {
                addKeys(child, key + ".", true, keys);
            }
        }
    }

    @Override
    public boolean contains(String path) { return get(path) != null; }

    @Override
    public String getString(String path) { return getString(path, null); }

    @Override
    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof Map ? def : String.valueOf(value);
    }

    @Override
    public int getInt(String path) { return getInt(path, 0); }

    @Override
    public int getInt(String path, int def) { return get(path) instanceof Number number ? number.intValue() : def; }

    @Override
    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean value ? value : def; }

    @Override
    public List<String> getStringList(String path) {
        // Turns every non-null element into text, maps and lists included; Bukkit's getStringList
        // keeps only strings and primitive wrappers.
        List<?> list = get(path) instanceof List<?> value ? value : List.of();
        return list.stream().filter(Objects::nonNull).map(String::valueOf).collect(Collectors.toList());
    }

    @Override
    public List<Map<?, ?>> getMapList(String path) {
        List<?> list = get(path) instanceof List<?> value ? value : List.of();
        return list.stream().filter(Map.class::isInstance).map(map -> (Map<?, ?>) map).collect(Collectors.toList());
    }

    @Override
    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> section ? new YamlConfiguration((Map<String, Object>) section) : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public ItemStack getItemStack(String path) {
        Object value = get(path);
        // Any map with a type key is rebuilt as a new ItemStack on each read; Bukkit only returns
        // values that were already loaded as ItemStack objects.
        if (value instanceof Map<?, ?> fields && fields.containsKey("type")) {
            return ItemStack.deserialize((Map<String, Object>) fields);
        }
        return value instanceof ItemStack item ? item : null;
    }

    /** Makes the sections on the way as needed; a null value removes the key. */
    @Override
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = map;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.get(keys[i]);
            if (!(child instanceof Map)) {
                if (value == null) {
                    return;
                }
                child = new LinkedHashMap<String, Object>();
                section.put(keys[i], child);
            }
            section = (Map<String, Object>) child;
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }
}
