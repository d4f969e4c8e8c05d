// Stand-in for Paper's API: the members that AegisAC and the stand-in server call.
package org.bukkit.command;

public final class PluginCommand extends Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // Skips Bukkit's permission check; without an executor Bukkit runs the plug-in itself.
        return executor != null && executor.onCommand(sender, this, commandLabel, args);
    }
}
