// Stand-in for Paper's API: the members that AegisAC and the stand-in server call.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
    int getEntityId();

    Location getLocation();

    World getWorld();

    UUID getUniqueId();

    boolean isInsideVehicle();

    boolean isOnGround();
}
