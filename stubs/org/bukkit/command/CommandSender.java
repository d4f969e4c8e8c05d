// Stand-in for Paper's API: the members that AegisAC and the stand-in server call.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {
    void sendMessage(String message);

    boolean hasPermission(String name);

    String getName();
}
