/*
 * Bukkit event carrying a leaderboard id and its loaded entries. getEntries returns the same list
 * reference given to the constructor, so if that list is mutable, a listener's changes are visible
 * to the code that fired the event.
 */
package dev.quatero.event;

import dev.quatero.leaderboard.LeaderboardEntry;

import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class LeaderboardLoadEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final String leaderboardId;
    private final List<LeaderboardEntry> entries;

    public LeaderboardLoadEvent(String leaderboardId, List<LeaderboardEntry> entries) {
        this.leaderboardId = leaderboardId;
        this.entries = entries;
    }

    public String getLeaderboardId() { return leaderboardId; }
    public List<LeaderboardEntry> getEntries() { return entries; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
