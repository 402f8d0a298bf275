// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit;

public enum Statistic {
    PLAYER_KILLS,
    DEATHS,
    MOB_KILLS,
    DAMAGE_DEALT,
    DAMAGE_TAKEN,
    PLAY_ONE_MINUTE,
    WALK_ONE_CM,
    SPRINT_ONE_CM,
    CROUCH_ONE_CM,
    SWIM_ONE_CM,
    FLY_ONE_CM,
    FALL_ONE_CM,
    CLIMB_ONE_CM,
    WALK_UNDER_WATER_ONE_CM,
    HORSE_ONE_CM,
    BOAT_ONE_CM,
    PIG_ONE_CM,
    STRIDER_ONE_CM,
    JUMP,
    DAMAGE_DEALT_ABSORBED,
    DAMAGE_DEALT_RESISTED,
    DAMAGE_BLOCKED_BY_SHIELD,
    DAMAGE_ABSORBED,
    CRAFT_ITEM,
    BREAK_ITEM,
    USE_ITEM,
    PICKUP,
    DROP,
    MINE_BLOCK
}
