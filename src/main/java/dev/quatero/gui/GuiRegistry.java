/*
 * Stores loaded GUI definitions under lower-cased IDs, so lookups, checks and removals ignore
 * case, and registering the same ID in any case replaces the earlier entry.
 */
package dev.quatero.gui;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Keeps track of all loaded GUIs by ID.
 */
public class GuiRegistry {

    private final Map<String, GuiDefinition> guis = new LinkedHashMap<>();

    public void register(GuiDefinition definition) {
        guis.put(definition.getId().toLowerCase(), definition);
    }

    public void unregister(String id) {
        guis.remove(id.toLowerCase());
    }

    public Optional<GuiDefinition> get(String id) {
        return Optional.ofNullable(guis.get(id.toLowerCase()));
    }

    public boolean exists(String id) {
        return guis.containsKey(id.toLowerCase());
    }

    public Collection<GuiDefinition> all() {
        // This returns a live view in registration order, so later register or clear calls show
        // through it.
        return guis.values();
    }

    public void clear() {
        guis.clear();
    }
}
