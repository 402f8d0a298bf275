// Stand-in Minecraft server, for running and testing QuateRo without a real one: plug-ins, players, events,
// commands, a scheduler and a Vault economy, all in memory, driven by console lines.
package stubserver;

import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.logging.*;

import net.md_5.bungee.api.*;
import net.milkbowl.vault.economy.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.*;
import org.bukkit.scheduler.*;
import org.yaml.snakeyaml.*;

public class StubServer implements Server, PluginManager, ServicesManager, BukkitScheduler, ConsoleCommandSender,
        Economy {

    private static final Logger LOG = Logger.getLogger("Server");

    private final File root;
    private final World world = () -> "world";
    private final List<JavaPlugin> plugins = new ArrayList<>();
    /** By lower-case name and alias. */
    private final Map<String, PluginCommand> commands = new TreeMap<>();
    /** The plugin.yml default of each declared permission, in lower case. */
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final Map<String, StubPlayer> online = new LinkedHashMap<>();
    private final Map<UUID, StubPlayer> known = new LinkedHashMap<>();
    private final Map<UUID, Double> balances = new HashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();
    private long currentTick;
    private List<String> output;

    /** Plug-ins come from root/plugins; Bukkit hands on to this server. */
    public StubServer(File root) {
        this.root = root;
        Bukkit.setServer(this);
        services.put(Economy.class, this);
        for (String name : List.of("Vault", "PlaceholderAPI")) {
            // Vault and PlaceholderAPI are named plug-ins with no code of their own, yet getPlugin
            // and isPluginEnabled report them as present and enabled; Vault's economy is this
            // server, registered just above.
            JavaPlugin hook = new JavaPlugin() { };
            hook.init(this, Map.of("name", name), new File(root, "plugins/" + name));
            hook.setEnabled(true);
            plugins.add(hook);
        }
    }

    /** Carries out the lines of standard input between ticks, 20 a second, until stop or end of input. */
    public static void main(String[] args) throws InterruptedException {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
        StubServer server = new StubServer(new File("").getAbsoluteFile());
        server.loadPlugins();
        server.enablePlugins();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                in.lines().forEach(lines::add);
            } catch (IOException | RuntimeException ex) {
                LOG.log(Level.WARNING, "Console input failed", ex);
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        for (long nextTick = System.nanoTime(); ; ) {
            String line = lines.poll(Math.max(0, nextTick - System.nanoTime()), TimeUnit.NANOSECONDS);
            if (line == null) {
                server.tick(1);
                nextTick += 50_000_000L;
            } else {
                server.run(line);
                if (line.trim().equals("stop")) {
                    return;
                }
            }
        }
    }

    /** Every jar in root/plugins, by its plugin.yml, each in a class loader of its own. */
    public void loadPlugins() {
        Map<Map<?, ?>, ClassLoader> found = new LinkedHashMap<>();
        List<PluginLoader> loaders = new ArrayList<>();
        File[] jars = new File(root, "plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            try {
                PluginLoader loader = new PluginLoader(jar.toURI().toURL(), loaders);
                found.put(read(Objects.requireNonNull(loader.findResource("plugin.yml"), "no plugin.yml")), loader);
                loaders.add(loader);
            } catch (IOException | RuntimeException ex) {
                LOG.log(Level.SEVERE, "Could not load " + jar, ex);
            }
        }
        load(found);
    }

    /** A plug-in jar's class loader that, as on a server, also finds the classes of the other plug-ins' jars. */
    private static final class PluginLoader extends URLClassLoader {

        private final List<PluginLoader> all;

        PluginLoader(URL jar, List<PluginLoader> all) {
            super(new URL[] {jar}, StubServer.class.getClassLoader());
            this.all = all;
        }

        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            try {
                return super.findClass(name);
            } catch (ClassNotFoundException notInThisJar) {
                for (PluginLoader other : all) {
                    try {
                        if (other != this) {
                            return other.findOwnClass(name);
                        }
                    } catch (ClassNotFoundException notInThatJar) {
                        // the next jar
                    }
                }
                throw notInThisJar;
            }
        }

        private Class<?> findOwnClass(String name) throws ClassNotFoundException {
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                return loaded != null ? loaded : super.findClass(name);
            }
        }
    }

    /** Every plugin.yml on the thread's context class loader, loaded with that loader. */
    public void loadClassPathPlugins() {
        Map<Map<?, ?>, ClassLoader> found = new LinkedHashMap<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            for (URL url : Collections.list(loader.getResources("plugin.yml"))) {
                found.put(read(url), loader);
            }
        } catch (IOException | RuntimeException ex) {
            LOG.log(Level.SEVERE, "Could not read a plugin.yml", ex);
        }
        load(found);
    }

    private static Map<?, ?> read(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return new Yaml().load(in);
        }
    }

    /** Each plug-in after those of the set that it depends or soft-depends on. */
    private void load(Map<Map<?, ?>, ClassLoader> found) {
        List<Map<?, ?>> waiting = new ArrayList<>(found.keySet());
        while (!waiting.isEmpty()) {
            // Unlike Bukkit, a hard dependency missing from the set does not stop a plug-in from
            // loading, and a cycle does not fail. When every waiting plug-in waits on another, the
            // first one waiting is loaded; with A depending on B and B on A, whichever was found
            // first loads first.
            Map<?, ?> next = waiting.stream().filter(d -> waiting.stream().noneMatch(other ->
                    list(d.get("depend")).contains(other.get("name"))
                            || list(d.get("softdepend")).contains(other.get("name"))))
                    .findFirst().orElse(waiting.get(0));
            waiting.remove(next);
            load(next, found.get(next));
        }
    }

    private void load(Map<?, ?> description, ClassLoader loader) {
        String name = String.valueOf(description.get("name"));
        try {
            JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main")), true, loader)
                    .getDeclaredConstructor().newInstance();
            plugin.init(this, description, new File(root, "plugins/" + name));
            plugins.add(plugin);
            map(description.get("commands")).forEach((command, properties) -> {
                PluginCommand pluginCommand = new PluginCommand(String.valueOf(command), plugin) { };
                // The first plug-in to claim a name or alias keeps it. Bukkit also registers each
                // command under the plug-in's name as a prefix, so a clashing command stays
                // reachable; this map holds bare names only.
                commands.putIfAbsent(pluginCommand.getName().toLowerCase(), pluginCommand);
                list(map(properties).get("aliases"))
                        .forEach(alias -> commands.putIfAbsent(String.valueOf(alias).toLowerCase(), pluginCommand));
            });
            map(description.get("permissions")).forEach((permission, properties) -> permissionDefaults.put(
                    String.valueOf(permission).toLowerCase(),
                    String.valueOf(Objects.requireNonNullElse(map(properties).get("default"), "op")).toLowerCase()));
        } catch (ReflectiveOperationException | RuntimeException ex) {
            LOG.log(Level.SEVERE, "Could not load " + name, ex);
        }
    }

    private static List<?> list(Object value) {
        return value instanceof List<?> list ? list : value == null ? List.of() : List.of(value);
    }

    private static Map<?, ?> map(Object value) { return value instanceof Map<?, ?> map ? map : Map.of(); }

    /** onEnable of each loaded plug-in in load order; one that fails is disabled. */
    public void enablePlugins() {
        for (JavaPlugin plugin : List.copyOf(plugins)) {
            if (!plugin.isEnabled()) {
                print("[server] Enabling " + plugin.getName());
                try {
                    plugin.setEnabled(true);
                } catch (Throwable ex) {
                    LOG.log(Level.SEVERE, "Could not enable " + plugin.getName(), ex);
                    disable(plugin);
                }
            }
        }
    }

    /** onDisable of every plug-in, the last loaded first. */
    public void stop() {
        for (int i = plugins.size() - 1; i >= 0; i--) {
            disable(plugins.get(i));
        }
        print("[server] Stopped");
    }

    private void disable(JavaPlugin plugin) {
        try {
            plugin.setEnabled(false);
        } catch (Throwable ex) {
            LOG.log(Level.SEVERE, "Could not disable " + plugin.getName(), ex);
        }
    }

    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            List<Map.Entry<Long, Runnable>> due = tasks.stream().filter(t -> t.getKey() <= currentTick).toList();
            tasks.removeAll(due);
            for (Map.Entry<Long, Runnable> task : due) {
                try {
                    task.getValue().run();
                } catch (Throwable ex) {
                    LOG.log(Level.SEVERE, "A task failed", ex);
                }
            }
        }
    }

    /** Carries out one console line and returns the lines that it printed. */
    public List<String> run(String line) {
        List<String> printed = output = new ArrayList<>();
        try {
            String[] words = line.stripLeading().split(" +", 3);
            String rest = words.length > 2 ? words[2] : "";
            switch (words[0]) {
                case "" -> { }
                case "join" -> join(words[1], rest.trim().equals("op"));
                case "quit" -> quit(player(words[1]));
                case "as" -> dispatch(player(words[1]), rest);
                case "click" -> {
                    String[] click = rest.trim().split(" +");
                    click(player(words[1]), Integer.parseInt(click[0]),
                            ClickType.valueOf(click.length > 1 ? click[1].toUpperCase() : "LEFT"));
                }
                case "close" -> player(words[1]).closeInventory();
                case "view" -> view(player(words[1]));
                case "tab" -> tab(player(words[1]), rest);
                case "set" -> set(words[1], rest.trim().split(" +"));
                case "stop" -> stop();
                default -> dispatch(this, line);
            }
        } catch (RuntimeException ex) {
            print("[server] Cannot run '" + line.trim() + "': " + Objects.requireNonNullElse(ex.getMessage(), ex));
        } finally {
            output = null;
        }
        return printed;
    }

    void print(String line) {
        String plain = ChatColor.stripColor(line);
        System.out.println(plain);
        if (output != null) {
            output.add(plain);
        }
    }

    private StubPlayer player(String name) {
        return Objects.requireNonNull(online.get(name.toLowerCase()), name + " is not online");
    }

    /** One who joins again is the same player, with the same UUID and state. */
    private void join(String name, boolean op) {
        if (online.containsKey(name.toLowerCase())) {
            throw new IllegalStateException(name + " is online already");
        }
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        StubPlayer player = known.computeIfAbsent(id, uuid -> new StubPlayer(this, name, uuid));
        player.op = op;
        online.put(name.toLowerCase(), player);
        print("[server] " + name + " joined" + (op ? " as an op" : ""));
    }

    private void quit(StubPlayer player) {
        player.closeInventory();
        callEvent(new PlayerQuitEvent(player));
        online.remove(player.getName().toLowerCase());
        print("[server] " + player.getName() + " left");
    }

    private void set(String name, String[] what) {
        StubPlayer player = known.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No player is named " + name));
        switch (what[0].toLowerCase()) {
            case "money" -> balances.put(player.getUniqueId(), Double.parseDouble(what[1]));
            case "level" -> player.setLevel(Integer.parseInt(what[1]));
            case "health" -> player.setHealth(Double.parseDouble(what[1]));
            default -> {
                String[] statistic = what[0].toUpperCase().split(":");
                player.statistics.put(Statistic.valueOf(statistic[0]) + ":"
                        + (statistic.length > 1 ? Material.valueOf(statistic[1]) : null), Integer.parseInt(what[1]));
            }
        }
        print("[" + player.getName() + "] (set) " + what[0] + " " + what[1]);
    }

    /** By name or alias, with an optional slash; false, after telling the sender, for an unknown name. */
    boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().replaceFirst("^/", "").split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (Throwable ex) {
            LOG.log(Level.SEVERE, "Command '" + commandLine + "' failed", ex);
            sender.sendMessage("An internal error occurred while running that command.");
        }
        return true;
    }

    /** Command names before the first space, then what the command offers. */
    private void tab(StubPlayer player, String partial) {
        String[] words = partial.replaceFirst("^\\s*/?", "").split(" +", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        List<String> options = words.length == 1
                ? commands.keySet().stream().filter(name -> name.startsWith(words[0].toLowerCase())).toList()
                : command == null ? null
                : command.tabComplete(player, words[0], Arrays.copyOfRange(words, 1, words.length));
        print("[" + player.getName() + "] (tab) " + (options == null ? "" : String.join(", ", options)));
    }

    /** A left click swaps cursor and slot, a shift-click moves the stack to the other inventory. */
    private void click(StubPlayer player, int rawSlot, ClickType type) {
        InventoryView view = player.view;
        if (view == null) {
            print("[" + player.getName() + "] (click) Nothing is open");
            return;
        }
        Inventory top = view.getTopInventory();
        Inventory clicked = rawSlot < top.getSize() ? top : view.getBottomInventory();
        int slot = clicked == top ? rawSlot : rawSlot - top.getSize();
        ItemStack item = clicked.getItem(slot);
        ItemStack cursor = player.cursor;
        InventoryAction action = InventoryAction.NOTHING;
        // Only left and shift clicks change slots here. A right, middle, number-key or other click
        // fires the event with NOTHING and moves nothing, and a left click always takes, places or
        // swaps the whole stack without merging similar items as Bukkit does.
        if ((type == ClickType.SHIFT_LEFT || type == ClickType.SHIFT_RIGHT) && item != null) {
            action = InventoryAction.MOVE_TO_OTHER_INVENTORY;
        } else if (type == ClickType.LEFT && (item != null || cursor != null)) {
            action = item == null ? InventoryAction.PLACE_ALL
                    : cursor == null ? InventoryAction.PICKUP_ALL : InventoryAction.SWAP_WITH_CURSOR;
        }
        InventoryClickEvent event = new InventoryClickEvent(view, rawSlot, type, action);
        callEvent(event);
        if (!event.isCancelled() && action == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
            clicked.setItem(slot, null);
            (clicked == top ? view.getBottomInventory() : top).addItem(item).values()
                    .forEach(rest -> clicked.setItem(slot, rest));
        } else if (!event.isCancelled() && action != InventoryAction.NOTHING) {
            clicked.setItem(slot, cursor);
            player.cursor = item;
        }
        print("[" + player.getName() + "] (click) " + rawSlot + " " + type + " " + action
                + (event.isCancelled() ? " cancelled" : ""));
    }

    private void view(StubPlayer player) {
        InventoryView view = player.view;
        print("[" + player.getName() + "] (view) " + (view == null ? "Nothing is open" : view.getTitle()));
        if (view != null) {
            printSlots("  slot ", view.getTopInventory());
        }
        printSlots("  inventory slot ", player.getInventory());
        print("  cursor: " + describe(player.cursor));
        print("  location: " + where(player.getLocation()));
    }

    private void printSlots(String prefix, Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                print(prefix + slot + ": " + describe(inventory.getItem(slot)));
            }
        }
    }

    private static String describe(ItemStack item) {
        ItemMeta meta = item == null ? null : item.getItemMeta();
        return item == null ? "empty" : item.getType() + " x" + item.getAmount()
                + (meta != null && meta.hasDisplayName() ? " \"" + meta.getDisplayName() + "\"" : "")
                + (meta != null && meta.getLore() != null ? " " + meta.getLore() : "");
    }

    static String where(Location location) {
        return location.getWorld().getName() + " " + location.getX() + " " + location.getY() + " " + location.getZ();
    }

    /** For one who is no op: what plugin.yml gives by default. */
    boolean grantsByDefault(String permission) {
        String byDefault = permissionDefaults.getOrDefault(permission.toLowerCase(), "op");
        return List.of("true", "not op", "notop", "!op").contains(byDefault);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Declared methods of every superclass are scanned, so private handlers of a superclass
        // get registered, which Bukkit skips. A method with the wrong parameters is passed over
        // silently, where Bukkit logs an invalid handler signature.
        for (Class<?> type = listener.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                    method.setAccessible(true);
                    handlers.add(Map.entry(listener, method));
                }
            }
        }
    }

    /** Each handler that takes the event, in registration order; one that fails is logged. */
    @Override
    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> handler : List.copyOf(handlers)) {
            // Unlike Bukkit, handlers run in registration order whatever their priority, and a
            // cancelled event still reaches handlers that ask to ignore cancelled events.
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (ReflectiveOperationException ex) {
                    LOG.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to "
                            + handler.getValue(), ex.getCause() != null ? ex.getCause() : ex);
                }
            }
        }
    }

    @Override
    public boolean isPluginEnabled(String name) { return getPlugin(name) != null && getPlugin(name).isEnabled(); }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.stream().filter(plugin -> plugin.getName().equals(name)).findFirst().orElse(null);
    }

    @Override
    public <T> T load(Class<T> service) { return service.cast(services.get(service)); }

    /** A delay below 1 runs the task on the next tick. */
    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        Map.Entry<Long, Runnable> entry = Map.entry(currentTick + Math.max(1, delay), task);
        tasks.add(entry);
        return () -> tasks.remove(entry);
    }

    @Override
    public double getBalance(OfflinePlayer player) { return balances.getOrDefault(player.getUniqueId(), 0.0); }

    @Override
    public PluginManager getPluginManager() { return this; }

    @Override
    public ServicesManager getServicesManager() { return this; }

    @Override
    public BukkitScheduler getScheduler() { return this; }

    @Override
    public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(online.values()); }

    @Override
    public OfflinePlayer[] getOfflinePlayers() { return known.values().toArray(new OfflinePlayer[0]); }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return known.containsKey(id) ? known.get(id) : new StubPlayer(this, null, id);
    }

    /**
     * This matches the exact name only, ignoring case; Bukkit's getPlayer(String) also falls back
     * to the closest online name that starts with it.
     */
    @Override
    public Player getPlayer(String name) { return online.get(name.toLowerCase()); }

    @Override
    public World getWorld(String name) { return world.getName().equalsIgnoreCase(name) ? world : null; }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Size must be a multiple of 9 from 9 to 54, not " + size);
        }
        return new StubInventory(size, title);
    }

    @Override
    public int broadcastMessage(String message) {
        print("[broadcast] " + message);
        // Every online player gets the message, with no check of the broadcast permission that
        // Bukkit's broadcastMessage uses to pick its recipients.
        online.values().forEach(player -> player.messages().add(message));
        return online.size();
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (sender == this) {
            print("[console] (command) " + commandLine);
        }
        return dispatch(sender, commandLine);
    }

    @Override
    public ConsoleCommandSender getConsoleSender() { return this; }

    @Override
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

    @Override
    public void sendMessage(String message) { print("[console] " + message); }

    @Override
    public Server getServer() { return this; }

    @Override
    public String getName() { return "CONSOLE"; }

    /**
     * The console holds every permission here, even one whose default is false or not op, which
     * Bukkit's console, being an op, would not get.
     */
    @Override
    public boolean hasPermission(String name) { return true; }

    @Override
    public boolean isOp() { return true; }
}
