// Stand-in player for the stand-in server: it keeps its state in memory and prints what happens to it.
package stubserver;

import java.util.*;

import net.md_5.bungee.api.*;
import net.md_5.bungee.api.chat.*;

import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.event.inventory.*;
import org.bukkit.inventory.*;

public class StubPlayer implements Player {

    private static final double MAX_HEALTH = 20;

    private final StubServer server;
    private final String name;
    private final UUID id;
    private final List<String> messages = new ArrayList<>();
    /**
     * This inventory has 36 slots only; Bukkit's player inventory also holds the armour and
     * off-hand slots, for 41.
     */
    private final StubInventory.Own inventory = new StubInventory.Own();
    /** Statistic values by "STATISTIC:MATERIAL", with "null" for an untyped one. */
    final Map<String, Integer> statistics = new HashMap<>();
    boolean op;
    /** The open view, null when none is. */
    InventoryView view;
    ItemStack cursor;
    private Location location;
    private double health = MAX_HEALTH;
    private int level;

    private final Spigot spigot = new Spigot() {
        @Override
        public void sendMessage(ChatMessageType position, BaseComponent component) {
            if (position == ChatMessageType.ACTION_BAR) {
                server.print(tag() + "(action bar) " + component.toPlainText());
            } else {
                StubPlayer.this.sendMessage(component.toPlainText());
            }
        }
    };

    StubPlayer(StubServer server, String name, UUID id) {
        this.server = server;
        this.name = name;
        this.id = id;
        this.location = new Location(server.getWorld("world"), 0, 64, 0);
    }

    /** Every chat message received, with its colour codes, broadcasts included. */
    public List<String> messages() { return messages; }

    private String tag() { return "[" + name + "] "; }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        server.print(tag() + message);
    }

    @Override
    public Server getServer() { return server; }

    @Override
    public String getName() { return name; }

    @Override
    public UUID getUniqueId() { return id; }

    /**
     * An op gets every permission here, even one whose plugin.yml default is false or not op,
     * which Bukkit denies to ops.
     */
    @Override
    public boolean hasPermission(String permission) { return op || server.grantsByDefault(permission); }

    @Override
    public boolean isOp() { return op; }

    @Override
    public PlayerInventory getInventory() { return inventory; }

    /** Closes the open view first, firing its InventoryCloseEvent. */
    @Override
    public InventoryView openInventory(Inventory top) {
        // Unlike Bukkit, no InventoryOpenEvent is fired, so no listener can cancel the opening,
        // and the new view is always returned.
        if (view != null) {
            server.callEvent(new InventoryCloseEvent(view));
        }
        view = viewOf(top);
        return view;
    }

    /** With nothing open, a view of the player's own inventory. */
    @Override
    public InventoryView getOpenInventory() { return view != null ? view : viewOf(inventory); }

    @Override
    public void closeInventory() {
        InventoryView open = view;
        if (open != null) {
            server.callEvent(new InventoryCloseEvent(open));
            if (view == open) {
                view = null;
            }
        }
    }

    private InventoryView viewOf(Inventory top) {
        return new InventoryView() {
            @Override
            public Inventory getTopInventory() { return top; }

            @Override
            public Inventory getBottomInventory() { return inventory; }

            @Override
            public HumanEntity getPlayer() { return StubPlayer.this; }

            @Override
            public String getTitle() { return ((StubInventory) top).title; }
        };
    }

    /** Air when the cursor is empty. */
    @Override
    public ItemStack getItemOnCursor() { return cursor != null ? cursor : new ItemStack(Material.AIR); }

    @Override
    public void setItemOnCursor(ItemStack item) { cursor = item == null || item.getType().isAir() ? null : item; }

    @Override
    public Spigot spigot() { return spigot; }

    @Override
    public boolean performCommand(String command) { return server.dispatch(this, command); }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print(tag() + "(sound) " + sound);
    }

    @Override
    public Location getLocation() { return location; }

    @Override
    public boolean teleport(Location location) {
        // Unlike Bukkit, no PlayerTeleportEvent is fired and the move cannot fail.
        this.location = location;
        server.print(tag() + "(teleport) " + StubServer.where(location));
        return true;
    }

    @Override
    public double getHealth() { return health; }

    @Override
    public void setHealth(double health) {
        if (health < 0 || health > MAX_HEALTH) {
            throw new IllegalArgumentException("Health must be between 0 and " + MAX_HEALTH + ", not " + health);
        }
        this.health = health;
    }

    @Override
    public double getMaxHealth() { return MAX_HEALTH; }

    @Override
    public int getLevel() { return level; }

    @Override
    public void setLevel(int level) { this.level = level; }

    /** The stand-in has no experience points: only levels, which are set by hand. */
    @Override
    public float getExp() { return 0; }

    @Override
    public int getTotalExperience() { return 0; }

    /**
     * Bukkit throws for a statistic that needs a material or entity; here any statistic gives its
     * stored untyped value or 0.
     */
    @Override
    public int getStatistic(Statistic statistic) { return statistics.getOrDefault(statistic + ":null", 0); }

    @Override
    public int getStatistic(Statistic statistic, Material material) {
        return statistics.getOrDefault(statistic + ":" + material, 0);
    }
}
