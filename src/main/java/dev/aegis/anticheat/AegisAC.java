/*
 * Starts the anticheat when the server enables it. It stores a static handle to itself and stops
 * early if ProtocolLib is absent. Otherwise it builds the config, punishment and player-data
 * managers, constructs the packet and command managers, and registers the connection listener.
 * Other classes reach the managers through the static instance and these getters, so the order
 * matters: the config manager must exist before any check is built, because each check reads its
 * threshold from it in its constructor.
 */
package dev.aegis.anticheat;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;

import dev.aegis.anticheat.check.CheckManager;
import dev.aegis.anticheat.command.CommandManager;
import dev.aegis.anticheat.data.PlayerData;
import dev.aegis.anticheat.data.PlayerDataManager;
import dev.aegis.anticheat.listener.ConnectionListener;
import dev.aegis.anticheat.packet.PacketManager;
import dev.aegis.anticheat.punishment.PunishmentManager;
import dev.aegis.anticheat.util.ServerVersionUtil;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class AegisAC extends JavaPlugin {

    /**
     * Set first in onEnable, so code run during startup, such as check constructors, can already
     * call getInstance.
     */
    private static AegisAC instance;
    private ConfigManager configManager;
    private PlayerDataManager playerDataManager;
    private ProtocolManager protocolManager;
    private PunishmentManager punishmentManager;

    @Override
    public void onEnable() {
        instance = this;

        // Verify Server Version Compatibility
        ServerVersionUtil.logCompatibility(this);

        // Verify ProtocolLib
        if (getServer().getPluginManager().getPlugin("ProtocolLib") == null) {
            getLogger().severe("ProtocolLib is missing! AegisAC requires ProtocolLib to function.");
            getServer().getPluginManager().disablePlugin(this);
            // Returning here leaves every manager field null, so each getter below returns null
            // for a plugin disabled this way.
            return;
        }

        // Initialize Managers
        this.protocolManager = ProtocolLibrary.getProtocolManager();
        this.configManager = new ConfigManager(this);
        this.punishmentManager = new PunishmentManager(this);
        this.playerDataManager = new PlayerDataManager();

        // Register Listeners
        new PacketManager(this);
        getServer().getPluginManager().registerEvents(new ConnectionListener(this), this);

        // Register Commands
        new CommandManager(this);

        // Initialize players who are already online
        for (Player p : getServer().getOnlinePlayers()) {
            PlayerData data = playerDataManager.addPlayer(p);
            data.getChecks().addAll(CheckManager.loadChecks(data));
        }

        getLogger().info("AegisAC has been enabled successfully.");
    }

    @Override
    public void onDisable() {
        getLogger().info("AegisAC has been disabled.");
    }

    public static AegisAC getInstance() {
        return instance;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public PlayerDataManager getPlayerDataManager() {
        return playerDataManager;
    }

    public ProtocolManager getProtocolManager() {
        return protocolManager;
    }

    public PunishmentManager getPunishmentManager() {
        return punishmentManager;
    }
}
