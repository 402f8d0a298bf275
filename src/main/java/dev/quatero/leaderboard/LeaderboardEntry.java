/*
 * Holds one ranked row: a player's UUID, the name shown for them and the double value that places
 * them, all in final fields set once in the constructor.
 */
package dev.quatero.leaderboard;

import java.util.UUID;

/** One ranked player and the value they are ranked by. */
public class LeaderboardEntry {

    private final UUID playerUuid;
    private final String playerName;
    private final double value;

    public LeaderboardEntry(UUID playerUuid, String playerName, double value) {
        this.playerUuid = playerUuid;
        this.playerName = playerName;
        this.value = value;
    }

    public UUID getPlayerUuid() { return playerUuid; }
    public String getPlayerName() { return playerName; }
    public double getValue() { return value; }
}
