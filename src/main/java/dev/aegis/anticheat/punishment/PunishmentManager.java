/*
 * Turns configured punishment command templates into kicks, bans, temporary bans and mutes. The
 * backend is chosen once at construction from which ban plugin is enabled; AdvancedBan and
 * LiteBans receive console commands, while without either the server's own ban list is used and
 * mutes are only logged. Each action is scheduled with runTask, so it runs on the server's main
 * thread on a later tick rather than in the caller's thread.
 */
package dev.aegis.anticheat.punishment;

import dev.aegis.anticheat.AegisAC;

import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PunishmentManager {

    /**
     * The "mo" alternative is tried before the single letters, so "2mo" reads as two months rather
     * than two minutes followed by a stray "o".
     */
    private static final Pattern DURATION_PART = Pattern.compile("(\\d+)(mo|[smhdwy])");
    /**
     * Months count as 30 days and years as 365 days.
     */
    private static final Map<String, Long> UNIT_SECONDS = Map.of("s", 1L, "m", 60L, "h", 3600L,
            "d", 86400L, "w", 604800L, "mo", 2592000L, "y", 31536000L);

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
        // AdvancedBan is checked first, so with both ban plugins enabled it wins; a plugin enabled
        // after construction is not noticed.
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
        // "NONE" in any letter case disables the action.
        if (commandTemplate == null || commandTemplate.equalsIgnoreCase("NONE")) return;

        // Replace placeholder
        String cmd = commandTemplate.replace("%player%", player.getName()).trim();

        // Parse out the action type
        String lower = cmd.toLowerCase();

        // Only the first word picks the action; the name word after it is never parsed, the Player
        // object is used instead. Since cmd was trimmed, a bare "kick" fails the "kick " prefix
        // and runs as a console command.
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
            // The reason is parsed with ampersand colour codes, so "&cCheating" shows as red text.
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
                    // The vanilla path adds the player to the server's ban list with AegisAC as
                    // source, then disconnects them with the reason as message.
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
                    // The ban ends after the duration; the reason names it too
                    player.banPlayer(reason + " (temp: " + duration + ")", expiry(duration), "AegisAC");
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

    /** The end of a ban that lasts the duration from now, e.g. "7d" or "1d12h" (s, m, h, d, w, mo, y). */
    private Date expiry(String duration) {
        // Lower-casing lets "7D" match; text the pattern does not cover is skipped, so a duration
        // with no valid part yields zero seconds and an end of now. Example: "1d12h" gives 86400 +
        // 43200 = 129600 seconds.
        Matcher part = DURATION_PART.matcher(duration.toLowerCase());
        long seconds = 0;
        while (part.find()) {
            seconds += Long.parseLong(part.group(1)) * UNIT_SECONDS.get(part.group(2));
        }
        return new Date(System.currentTimeMillis() + seconds * 1000);
    }

    private String extractReason(String cmd, int afterIndex) {
        // With afterIndex 1 the limit is 3, so "kick Steve [AegisAC] Unfair Advantage" yields the
        // full reason as the third part, while "kick Steve" alone yields the default reason.
        String[] parts = cmd.split(" ", afterIndex + 2);
        return parts.length > afterIndex + 1 ? parts[afterIndex + 1] : "[AegisAC] Unfair Advantage";
    }

    public Backend getBackend() {
        return backend;
    }
}
