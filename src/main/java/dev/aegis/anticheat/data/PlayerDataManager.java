/*
 * Keeps one PlayerData per player keyed by UUID; addPlayer replaces any earlier entry for the same
 * UUID, and lookups for players never added or already removed return null.
 */
package dev.aegis.anticheat.data;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public class PlayerDataManager {
    // Written on the main thread, read on the packet threads
    private final Map<UUID, PlayerData> players = new ConcurrentHashMap<>();

    public PlayerData addPlayer(Player player) {
        PlayerData data = new PlayerData(player);
        players.put(player.getUniqueId(), data);
        return data;
    }

    public void removePlayer(Player player) {
        players.remove(player.getUniqueId());
    }

    public PlayerData getPlayerData(Player player) {
        return players.get(player.getUniqueId());
    }
}
