/*
 * Handles the /aegis command: after the permission test, the first argument picks reload, bypass
 * or info, and anything else gets the usage line. Reload rereads the settings through the config
 * manager and then calls reload on every check of each online player that has data, so new values
 * reach checks already running. Bypass and info look up the named player's data in the player data
 * manager. Every reply goes through one helper that puts the configured prefix first and turns &
 * color codes into a text component.
 */
package dev.aegis.anticheat.command;

import dev.aegis.anticheat.AegisAC;
import dev.aegis.anticheat.check.Check;
import dev.aegis.anticheat.data.PlayerData;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandManager implements CommandExecutor {

    private final AegisAC plugin;

    public CommandManager(AegisAC plugin) {
        this.plugin = plugin;
        plugin.getCommand("aegis").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("aegis.admin")) {
            reply(sender, "&cYou do not have permission to use this command.");
            return true;
        }

        // No arguments give the empty string, which falls to the usage reply; lowercasing lets
        // RELOAD or Info work too.
        String sub = args.length > 0 ? args[0].toLowerCase() : "";
        switch (sub) {
            case "reload":
                plugin.getConfigManager().reload();
                for (Player p : Bukkit.getOnlinePlayers()) {
                    PlayerData data = plugin.getPlayerDataManager().getPlayerData(p);
                    if (data != null) {
                        data.getChecks().forEach(Check::reload);
                    }
                }
                reply(sender, "&aConfiguration reloaded.");
                return true;
            case "bypass":
            case "info":
                // A missing name and an offline player both leave data null and get the same
                // not-online reply.
                Player target = args.length > 1 ? Bukkit.getPlayerExact(args[1]) : null;
                PlayerData data = target != null ? plugin.getPlayerDataManager().getPlayerData(target) : null;
                if (data == null) {
                    reply(sender, "&cThat player is not online.");
                } else if (sub.equals("bypass")) {
                    data.setBypassing(!data.isBypassing());
                    reply(sender, "&7Bypass for &b" + target.getName() + "&7: " + (data.isBypassing() ? "&aon" : "&coff"));
                } else {
                    reply(sender, "&7Violations of &b" + target.getName() + "&7:");
                    for (Check check : data.getChecks()) {
                        // The VL is printed with one decimal, so a VL of 1 shows as 1.0.
                        reply(sender, "&f" + check.getName() + " (" + check.getType() + ") &7VL: &c" + String.format("%.1f", check.getVl()));
                    }
                }
                return true;
            default:
                reply(sender, "&7Usage: /" + label + " <reload|bypass <player>|info <player>>");
                return true;
        }
    }

    private void reply(CommandSender sender, String message) {
        String prefix = plugin.getConfigManager().getPrefix();
        sender.sendMessage(LegacyComponentSerializer.legacyAmpersand().deserialize(prefix + message));
    }
}
