/*
 * Measures how far a player stands from the entity named in each USE_ENTITY packet, attacks or
 * not. It adds to a buffer when that distance, less half a player's width, exceeds 3.5 blocks plus
 * a ping allowance. The packet is read where it arrives, but the target lookup and all buffer and
 * VL updates run in a task on the server's main thread.
 */
package dev.aegis.anticheat.check.impl.combat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import dev.aegis.anticheat.AegisAC;
import dev.aegis.anticheat.check.Check;
import dev.aegis.anticheat.check.CheckInfo;
import dev.aegis.anticheat.data.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

@CheckInfo(name = "Hitbox", type = "A", description = "Detects hitbox expansion by measuring attack distance to target entity.", maxVl = 6)
public class HitboxA extends Check {

    private static final double MAX_REACH = 3.5;
    private int buffer = 0;

    public HitboxA(PlayerData data) {
        super(data);
    }

    @Override
    public void processPacket(PacketContainer packet) {
        if (packet.getType() != PacketType.Play.Client.USE_ENTITY) return;

        Player player = data.getPlayer();
        if (player == null) return;
        if (player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR) return;

        int entityId = packet.getIntegers().readSafely(0);

        Bukkit.getScheduler().runTask(AegisAC.getInstance(), () -> {
            // Find target entity by ID
            Entity target = null;
            for (Entity entity : player.getWorld().getEntities()) {
                if (entity.getEntityId() == entityId) {
                    target = entity;
                    break;
                }
            }

            // An ID matching no entity in the player's world, or the player themselves, is
            // ignored.
            if (target == null || target == player) return;

            Location playerLoc = player.getLocation();
            Location targetLoc = target.getLocation();
            
            // Height of player's eyes
            double eyeY = playerLoc.getY() + player.getEyeHeight();
            
            // Horizontal distance
            double dx = playerLoc.getX() - targetLoc.getX();
            double dz = playerLoc.getZ() - targetLoc.getZ();
            // Only the horizontal plane between the two locations is compared.
            double horizontalDist = Math.sqrt(dx * dx + dz * dz);
            
            // Subtract half of target's width (standard hitbox compensation)
            double hitboxHalfWidth = 0.3; // Players are 0.6 blocks wide
            double adjustedDist = Math.max(0.0, horizontalDist - hitboxHalfWidth);
            
            // Allow ping compensation: higher ping = more leniency
            long ping = data.getPing();
            // Half a block per 100 ms of ping, capped at 1.5: ping 150 gives 0.75 and a limit of
            // 4.25, and any ping of 300 or more gives the full 5.0.
            double pingCompensation = Math.min(1.5, (ping / 100.0) * 0.5);
            double maxAllowed = MAX_REACH + pingCompensation;

            if (adjustedDist > maxAllowed) {
                buffer++;
                // The third over-limit hit is the first that can fail, and every in-range hit
                // lowers the buffer by one. So failing needs long hits to outnumber in-range ones
                // until the buffer passes 2.
                if (buffer > 2) {
                    fail("Hitbox/Reach: " + String.format("%.2f", adjustedDist) + " > " + String.format("%.2f", maxAllowed) + " blocks");
                }
            } else {
                buffer = Math.max(0, buffer - 1);
                decay(0.05);
            }
        });
    }
}
