package dev.quatero.leaderboard;

import java.util.List;

/**
 * Supplies ranked leaderboard entries for one configured type.
 */
public interface LeaderboardProvider {

    /**
     * Retrieve the top entries, sorted from highest rank to lowest.
     *
     * @param limit maximum number of entries to return.
     */
    List<LeaderboardEntry> getTopEntries(int limit);
}
