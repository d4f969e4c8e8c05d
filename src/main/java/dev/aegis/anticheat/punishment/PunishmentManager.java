package dev.aegis.anticheat.punishment;

import dev.aegis.anticheat.AegisAC;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PunishmentManager {

    private final AegisAC plugin;
    private final Backend backend;

    public enum Backend {
        ADVANCED_BAN,
        LITEBANS,
        VANILLA
    }

    public PunishmentManager(AegisAC plugin) {
        this.plugin = plugin;
        this.backend = detectBackend();
        plugin.getLogger().info("[AegisAC] Punishment backend detected: " + backend.name());
    }

    private Backend detectBackend() {
        if (isPluginEnabled("AdvancedBan")) return Backend.ADVANCED_BAN;
        if (isPluginEnabled("LiteBans"))    return Backend.LITEBANS;
        return Backend.VANILLA;
    }

    private boolean isPluginEnabled(String name) {
        Plugin p = Bukkit.getPluginManager().getPlugin(name);
        return p != null && p.isEnabled();
    }

    /**
     * Executes a punishment command template.
     * Accepts commands like:
     *   "kick %player% [AegisAC] Unfair Advantage"
     *   "ban %player% [AegisAC] Unfair Advantage"
     *   "tempban %player% 7d [AegisAC] Unfair Advantage"
     *   "mute %player% [AegisAC] Unfair Advantage"
     */
    public void execute(Player player, String commandTemplate) {
        if (commandTemplate == null || commandTemplate.equalsIgnoreCase("NONE")) return;

        // Replace placeholder
        String cmd = commandTemplate.replace("%player%", player.getName()).trim();

        // Parse out the action type
        String lower = cmd.toLowerCase();

        if (lower.startsWith("kick ")) {
            String reason = extractReason(cmd, 1);
            kick(player, reason);
        } else if (lower.startsWith("ban ")) {
            String reason = extractReason(cmd, 1);
            ban(player, reason);
        } else if (lower.startsWith("tempban ")) {
            // Format: tempban <player> <duration> <reason>
            String[] parts = cmd.split(" ", 4);
            String duration = parts.length > 2 ? parts[2] : "7d";
            String reason   = parts.length > 3 ? parts[3] : "[AegisAC] Unfair Advantage";
            tempBan(player, duration, reason);
        } else if (lower.startsWith("mute ")) {
            String reason = extractReason(cmd, 1);
            mute(player, reason);
        } else {
            // Fallback: run the raw command as console
            runConsole(cmd);
        }
    }

    public void kick(Player player, String reason) {
        Bukkit.getScheduler().runTask(plugin, () -> {
            Component kickMsg = LegacyComponentSerializer.legacyAmpersand().deserialize(reason);
            player.kick(kickMsg);
        });
    }

    public void ban(Player player, String reason) {
        Bukkit.getScheduler().runTask(plugin, () -> {
            switch (backend) {
                case ADVANCED_BAN:
                    runConsole("ban " + player.getName() + " " + reason);
                    break;
                case LITEBANS:
                    runConsole("ban " + player.getName() + " " + reason);
                    break;
                case VANILLA:
                default:
                    player.banPlayer(reason, "AegisAC");
                    player.kickPlayer(reason);
                    break;
            }
        });
    }

    public void tempBan(Player player, String duration, String reason) {
        Bukkit.getScheduler().runTask(plugin, () -> {
            switch (backend) {
                case ADVANCED_BAN:
                    // AdvancedBan: tempban <player> <time> <reason>
                    runConsole("tempban " + player.getName() + " " + duration + " " + reason);
                    break;
                case LITEBANS:
                    // LiteBans: tempban <player> <time> <reason>
                    runConsole("tempban " + player.getName() + " " + duration + " " + reason);
                    break;
                case VANILLA:
                default:
                    // No duration is passed to the ban; the duration only appears in the reason
                    player.banPlayer(reason + " (temp: " + duration + ")", "AegisAC");
                    player.kickPlayer(reason);
                    break;
            }
        });
    }

    public void mute(Player player, String reason) {
        Bukkit.getScheduler().runTask(plugin, () -> {
            switch (backend) {
                case ADVANCED_BAN:
                    // AdvancedBan: mute <player> <reason>
                    runConsole("mute " + player.getName() + " " + reason);
                    break;
                case LITEBANS:
                    // LiteBans: mute <player> <reason>
                    runConsole("mute " + player.getName() + " " + reason);
                    break;
                case VANILLA:
                default:
                    // Vanilla has no mute. Log it as a notice.
                    plugin.getLogger().info("[AegisAC] Mute skipped (no ban plugin): " + player.getName());
                    break;
            }
        });
    }

    private void runConsole(String command) {
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
    }

    private String extractReason(String cmd, int afterIndex) {
        String[] parts = cmd.split(" ", afterIndex + 2);
        return parts.length > afterIndex + 1 ? parts[afterIndex + 1] : "[AegisAC] Unfair Advantage";
    }

    public Backend getBackend() {
        return backend;
    }
}
