/*
 * Builds ranked player lists for named leaderboards and caches them for a short time. Each board
 * in leaderboards.yml is matched by its type to a built-in provider that reads economy balances,
 * online player values or Bukkit statistics, and other code can add providers through register.
 * getTopEntries finds the provider by lower-cased ID and returns a cached list while it is younger
 * than the configured number of seconds. Otherwise it recomputes the list, fires a load event and
 * caches a copy. The constructor already reads the file, so the plugin's data folder and resources
 * must be usable by then.
 */
package dev.quatero.leaderboard;

import dev.quatero.QuateRo;
import dev.quatero.event.LeaderboardLoadEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Statistic;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class LeaderboardManager {

    private final QuateRo plugin;
    /**
     * Keys are lower-cased, and both file-defined and externally registered providers live here.
     */
    private final Map<String, LeaderboardProvider> providers = new HashMap<>();
    /**
     * Keys have the form id:limit, so the same board asked for 10 and for 5 entries is cached
     * separately.
     */
    private final Map<String, CachedResult> cache = new HashMap<>();
    /**
     * Tracks which IDs came from the file, so a reload removes only these and keeps providers that
     * other code registered.
     */
    private final Set<String> configuredBuiltins = new LinkedHashSet<>();

    public LeaderboardManager(QuateRo plugin) {
        this.plugin = plugin;
        loadDefinitions();
    }

    public void loadDefinitions() {
        // Boards from the last load go first, so one removed or disabled in the file is gone too.
        providers.keySet().removeAll(configuredBuiltins);
        configuredBuiltins.clear();
        File file = new File(plugin.getDataFolder(), "leaderboards.yml");
        // The bundled file is copied only when none exists yet.
        if (!file.exists()) {
            plugin.saveResource("leaderboards.yml", false);
        }
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection leaderboards = yaml.getConfigurationSection("leaderboards");
        if (leaderboards == null) {
            return;
        }
        for (String id : leaderboards.getKeys(false)) {
            ConfigurationSection section = leaderboards.getConfigurationSection(id);
            // enabled defaults to true, so an entry without the key is loaded.
            if (section == null || !section.getBoolean("enabled", true)) {
                continue;
            }
            // The type is upper-cased so that kills matches KILLS. A missing type becomes empty,
            // matches no case and is skipped.
            String type = section.getString("type", "").toUpperCase(Locale.ROOT);
            LeaderboardProvider provider = createBuiltin(type);
            if (provider != null) {
                // register also drops any cached lists for this ID.
                register(id, provider);
                configuredBuiltins.add(id.toLowerCase(Locale.ROOT));
            }
        }
    }

    private LeaderboardProvider createBuiltin(String type) {
        return switch (type) {
            // Only online players are ranked, and the list is empty when the economy hook is
            // missing or disabled.
            case "MONEY" -> limit -> {
                if (plugin.getEconomyHook() == null || !plugin.getEconomyHook().isEnabled()) {
                    return List.of();
                }
                List<LeaderboardEntry> out = new ArrayList<>();
                for (Player p : Bukkit.getOnlinePlayers()) {
                    out.add(new LeaderboardEntry(p.getUniqueId(), p.getName(),
                            plugin.getEconomyHook().getBalance(p)));
                }
                return sort(out, limit);
            };
            // Max health divided by 2 gives hearts, so 20 health shows as 10.
            case "HEARTS" -> onlineValue(() -> Bukkit.getOnlinePlayers().stream()
                    .map(p -> new LeaderboardEntry(p.getUniqueId(), p.getName(), p.getMaxHealth() / 2D))
                    .collect(Collectors.toList()));
            case "HEALTH" -> onlineValue(() -> Bukkit.getOnlinePlayers().stream()
                    .map(p -> new LeaderboardEntry(p.getUniqueId(), p.getName(), p.getHealth()))
                    .collect(Collectors.toList()));
            case "LEVEL" -> onlineValue(() -> Bukkit.getOnlinePlayers().stream()
                    .map(p -> new LeaderboardEntry(p.getUniqueId(), p.getName(), p.getLevel()))
                    .collect(Collectors.toList()));
            case "TOTAL_EXPERIENCE" -> onlineValue(() -> Bukkit.getOnlinePlayers().stream()
                    .map(p -> new LeaderboardEntry(p.getUniqueId(), p.getName(), p.getTotalExperience()))
                    .collect(Collectors.toList()));
            // getExp is the progress toward the next level, from 0 to 1, not a point total.
            case "CURRENT_EXPERIENCE" -> onlineValue(() -> Bukkit.getOnlinePlayers().stream()
                    .map(p -> new LeaderboardEntry(p.getUniqueId(), p.getName(), p.getExp()))
                    .collect(Collectors.toList()));
            case "KILLS" -> statistic(Statistic.PLAYER_KILLS);
            case "DEATHS" -> statistic(Statistic.DEATHS);
            // When a player has no deaths, the ratio equals the kill count. For example, 7 kills
            // and 0 deaths give 7.0, while 10 kills and 4 deaths give 2.5.
            case "KDR" -> limit -> {
                List<LeaderboardEntry> out = new ArrayList<>();
                for (OfflinePlayer p : knownPlayers()) {
                    try {
                        double kills = p.getStatistic(Statistic.PLAYER_KILLS);
                        double deaths = p.getStatistic(Statistic.DEATHS);
                        double ratio = deaths <= 0 ? kills : kills / deaths;
                        out.add(new LeaderboardEntry(p.getUniqueId(),
                                p.getName() == null ? p.getUniqueId().toString() : p.getName(), ratio));
                    } catch (Exception ignored) {
                    }
                }
                return sort(out, limit);
            };
            case "MOB_KILLS" -> statistic(Statistic.MOB_KILLS);
            case "DAMAGE_DEALT" -> statistic(Statistic.DAMAGE_DEALT);
            case "DAMAGE_TAKEN" -> statistic(Statistic.DAMAGE_TAKEN);
            // PLAY_ONE_MINUTE counts ticks, so 72000 means one hour.
            case "PLAYTIME_TICKS" -> statistic(Statistic.PLAY_ONE_MINUTE);
            case "WALK_DISTANCE_CM" -> statistic(Statistic.WALK_ONE_CM);
            case "SPRINT_DISTANCE_CM" -> statistic(Statistic.SPRINT_ONE_CM);
            case "CROUCH_DISTANCE_CM" -> statistic(Statistic.CROUCH_ONE_CM);
            case "SWIM_DISTANCE_CM" -> statistic(Statistic.SWIM_ONE_CM);
            case "FLY_DISTANCE_CM" -> statistic(Statistic.FLY_ONE_CM);
            case "FALL_DISTANCE_CM" -> statistic(Statistic.FALL_ONE_CM);
            case "CLIMB_DISTANCE_CM" -> statistic(Statistic.CLIMB_ONE_CM);
            case "DIVE_DISTANCE_CM" -> statistic(Statistic.WALK_UNDER_WATER_ONE_CM);
            case "HORSE_DISTANCE_CM" -> statistic(Statistic.HORSE_ONE_CM);
            case "BOAT_DISTANCE_CM" -> statistic(Statistic.BOAT_ONE_CM);
            case "PIG_DISTANCE_CM" -> statistic(Statistic.PIG_ONE_CM);
            case "STRIDER_DISTANCE_CM" -> statistic(Statistic.STRIDER_ONE_CM);
            case "JUMP" -> statistic(Statistic.JUMP);
            case "DAMAGE_DEALT_ABSORBED" -> statistic(Statistic.DAMAGE_DEALT_ABSORBED);
            case "DAMAGE_DEALT_RESISTED" -> statistic(Statistic.DAMAGE_DEALT_RESISTED);
            case "DAMAGE_BLOCKED_BY_SHIELD" -> statistic(Statistic.DAMAGE_BLOCKED_BY_SHIELD);
            case "DAMAGE_ABSORBED" -> statistic(Statistic.DAMAGE_ABSORBED);
            case "ITEMS_CRAFTED" -> aggregateStatistic(Statistic.CRAFT_ITEM);
            case "ITEMS_BROKEN" -> aggregateStatistic(Statistic.BREAK_ITEM);
            case "ITEMS_USED" -> aggregateStatistic(Statistic.USE_ITEM);
            case "ITEMS_PICKED_UP" -> aggregateStatistic(Statistic.PICKUP);
            case "ITEMS_DROPPED" -> aggregateStatistic(Statistic.DROP);
            case "BLOCKS_MINED" -> aggregateStatistic(Statistic.MINE_BLOCK);
            // A block placement counts as using that block's item, so USE_ITEM is summed over
            // block materials only.
            case "BLOCKS_PLACED" -> aggregateStatistic(Statistic.USE_ITEM, Material::isBlock);
            // An unknown type yields null, and loadDefinitions skips that board.
            default -> null;
        };
    }

    private LeaderboardProvider statistic(Statistic stat) {
        // Every known player is included, even with a value of 0, and players whose statistic
        // throws are skipped.
        return limit -> {
            List<LeaderboardEntry> out = new ArrayList<>();
            for (OfflinePlayer p : knownPlayers()) {
                try {
                    out.add(new LeaderboardEntry(p.getUniqueId(), p.getName() == null ? p.getUniqueId().toString() : p.getName(), p.getStatistic(stat)));
                } catch (Exception ignored) {
                }
            }
            return sort(out, limit);
        };
    }

    private LeaderboardProvider aggregateStatistic(Statistic stat) {
        return aggregateStatistic(stat, m -> true);
    }

    /** As above, over the materials that pass the filter only. */
    private LeaderboardProvider aggregateStatistic(Statistic stat, Predicate<Material> materials) {
        // The statistic is summed over every material that passes the filter, which costs players
        // times materials lookups on each refresh.
        return limit -> {
            List<LeaderboardEntry> out = new ArrayList<>();
            for (OfflinePlayer p : knownPlayers()) {
                long total = 0;
                for (Material m : Material.values()) {
                    if (!materials.test(m)) {
                        continue;
                    }
                    try {
                        // Materials the statistic cannot apply to throw, and they are simply left
                        // out of the sum.
                        total += p.getStatistic(stat, m);
                    } catch (Exception ignored) {
                    }
                }
                // Players with a total of 0 are left out, unlike the single-statistic boards.
                if (total > 0) {
                    out.add(new LeaderboardEntry(p.getUniqueId(), p.getName() == null ? p.getUniqueId().toString() : p.getName(), total));
                }
            }
            return sort(out, limit);
        };
    }

    private Set<OfflinePlayer> knownPlayers() {
        // The set includes every player the server has seen, online ones too, and it removes
        // duplicates while keeping the server's order.
        return new LinkedHashSet<>(Arrays.asList(Bukkit.getOfflinePlayers()));
    }

    private LeaderboardProvider onlineValue(Supplier<List<LeaderboardEntry>> source) {
        return limit -> sort(source.get(), limit);
    }

    private List<LeaderboardEntry> sort(List<LeaderboardEntry> entries, int limit) {
        // The highest value comes first, and ties are ordered by name ignoring case. The limit is
        // at least 1, so a limit of 0 still returns the top entry.
        return entries.stream()
                .sorted(Comparator.comparingDouble(LeaderboardEntry::getValue).reversed()
                        .thenComparing(LeaderboardEntry::getPlayerName, String.CASE_INSENSITIVE_ORDER))
                .limit(Math.max(1, limit))
                .collect(Collectors.toList());
    }

    public void register(String id, LeaderboardProvider provider) {
        providers.put(id.toLowerCase(Locale.ROOT), provider);
        // Cached lists for this ID are removed so a replaced provider is not answered with stale
        // results.
        cache.keySet().removeIf(k -> k.startsWith(id.toLowerCase(Locale.ROOT) + ":"));
    }

    public boolean exists(String id) {
        return providers.containsKey(id.toLowerCase(Locale.ROOT));
    }

    public Set<String> getIds() {
        // This returns a sorted, read-only snapshot, so later registrations do not show in it.
        return Collections.unmodifiableSet(new TreeSet<>(providers.keySet()));
    }

    public boolean isBuiltin(String id) {
        // Only IDs loaded from the file count as built-in, even when a provider of the same kind
        // was registered by other code.
        return configuredBuiltins.contains(id.toLowerCase(Locale.ROOT));
    }

    public List<LeaderboardEntry> getTopEntries(String id, int limit) {
        String key = id.toLowerCase(Locale.ROOT);
        LeaderboardProvider provider = providers.get(key);
        if (provider == null) {
            return List.of();
        }

        // The value is read on every call, with a default of 30. A value of 0 or less means the
        // cache is never used.
        int cacheSeconds = plugin.getConfig().getInt("leaderboard.cache-seconds", 30);
        String cacheKey = key + ":" + limit;
        CachedResult cached = cache.get(cacheKey);
        long now = System.currentTimeMillis();
        // For example, a list cached at time t with 30 seconds is returned up to t plus 29,999 ms.
        if (cached != null && now - cached.timestamp < cacheSeconds * 1000L) {
            return cached.entries;
        }

        List<LeaderboardEntry> fresh;
        try {
            fresh = provider.getTopEntries(limit);
        } catch (Exception ex) {
            plugin.getLogger().warning("[QuateRo] Leaderboard provider '" + id + "' threw an exception: " + ex.getMessage());
            // The empty list is cached like a real result, so a failing provider is not retried
            // until the cache runs out.
            fresh = List.of();
        }
        // Listeners see the fresh list before it is cached, and their changes to it are kept.
        Bukkit.getPluginManager().callEvent(new LeaderboardLoadEvent(key, fresh));
        // The cache keeps an unmodifiable copy, while this caller gets the list the listeners saw.
        cache.put(cacheKey, new CachedResult(List.copyOf(fresh), now));
        return fresh;
    }

    /**
     * The timestamp is in epoch milliseconds from System.currentTimeMillis.
     */
    private record CachedResult(List<LeaderboardEntry> entries, long timestamp) {}
}
