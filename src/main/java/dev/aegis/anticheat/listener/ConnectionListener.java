/*
 * Creates a player's data on join and fills its check list, and removes the data on quit. LOWEST
 * priority on join runs this before other join handlers, and HIGHEST on quit runs it after most of
 * them, so the data exists for the widest span.
 */
package dev.aegis.anticheat.listener;

import dev.aegis.anticheat.AegisAC;
import dev.aegis.anticheat.check.CheckManager;
import dev.aegis.anticheat.data.PlayerData;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ConnectionListener implements Listener {

    private final AegisAC plugin;

    public ConnectionListener(AegisAC plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onJoin(PlayerJoinEvent event) {
        PlayerData data = plugin.getPlayerDataManager().addPlayer(event.getPlayer());
        // Initialize check instances
        data.getChecks().addAll(CheckManager.loadChecks(data));
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onQuit(PlayerQuitEvent event) {
        plugin.getPlayerDataManager().removePlayer(event.getPlayer());
    }
}
