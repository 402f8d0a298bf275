// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.logging.*;

import org.bukkit.inventory.*;
import org.yaml.snakeyaml.*;

public class YamlConfiguration extends FileConfiguration {

    public YamlConfiguration() { super(new LinkedHashMap<>()); }

    /** A section, sharing the map of its parent. */
    YamlConfiguration(Map<String, Object> map) {
        super(map);
    }

    /** Empty when the file is missing or not valid YAML. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try {
                config.loadFromString(Files.readString(file.toPath()));
            } catch (IOException | RuntimeException ex) {
                Logger.getLogger("YamlConfiguration").log(Level.SEVERE, "Cannot load " + file, ex);
            }
        }
        return config;
    }

    public void loadFromString(String contents) {
        map.clear();
        if (new Yaml().load(contents) instanceof Map<?, ?> root) {
            map.putAll(sections(root));
        }
    }

    /** Maps that are values become sections with String keys; maps in lists stay as read. */
    private static Map<String, Object> sections(Map<?, ?> raw) {
        Map<String, Object> section = new LinkedHashMap<>();
        raw.forEach((key, value) -> section.put(String.valueOf(key),
                value instanceof Map<?, ?> child ? sections(child) : value));
        return section;
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(plain(map));
    }

    /** The value with each ItemStack in it written as a map. */
    private static Object plain(Object value) {
        if (value instanceof ItemStack item) {
            value = item.serialize();
        }
        if (value instanceof Map<?, ?> section) {
            Map<Object, Object> copy = new LinkedHashMap<>();
            section.forEach((key, child) -> copy.put(key, plain(child)));
            return copy;
        }
        if (value instanceof List<?> list) {
            return list.stream().map(YamlConfiguration::plain).toList();
        }
        return value;
    }
}
