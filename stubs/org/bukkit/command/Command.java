// Stand-in for Paper's API: the members that AegisAC and the stand-in server call.
package org.bukkit.command;

public abstract class Command {
    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
}
