/*
 * Catches a client that claims to be on the ground while dropping more than 0.1 blocks in one
 * update with no solid or climbable block beneath it. Such updates raise a buffer, and fail fires
 * once it passes 2; any other update lowers it by one and decays violations. For example, suspect,
 * clean, suspect leaves the buffer at 1, 0, 1, with no flag.
 */
package dev.aegis.anticheat.check.impl.movement;

import dev.aegis.anticheat.check.Check;
import dev.aegis.anticheat.check.CheckInfo;
import dev.aegis.anticheat.data.PlayerData;
import dev.aegis.anticheat.util.BlockUtil;

@CheckInfo(name = "NoFall", type = "A", description = "Checks for spoofed ground states to prevent fall damage.", maxVl = 5)
public class NoFallA extends Check {

    private int buffer = 0;

    public NoFallA(PlayerData data) {
        super(data);
    }

    @Override
    public void processMovement() {
        if (data.getCurrentLocation() == null) return;

        if (data.getPlayer().getAllowFlight() || data.getPlayer().isInsideVehicle()) {
            return;
        }
        
        if (data.getPlayer().getGameMode() == org.bukkit.GameMode.CREATIVE || 
            data.getPlayer().getGameMode() == org.bukkit.GameMode.SPECTATOR) {
            return;
        }

        boolean clientGround = data.isClientOnGround();
        double deltaY = data.getDeltaY();

        org.bukkit.Location loc = data.getPlayer().getLocation();

        // Rises, small drops and updates the client marks as airborne never add to the buffer.
        if (clientGround && deltaY < -0.1) {
            // Check if there is solid ground below them
            if (!hasSolidBelow(loc)) {
                buffer++;
                if (buffer > 2) {
                    fail("Spoofed ground state (deltaY: " + String.format("%.3f", deltaY) + ")");
                }
            } else {
                buffer = Math.max(0, buffer - 1);
                decay(0.01);
            }
        } else {
            buffer = Math.max(0, buffer - 1);
            decay(0.01);
        }
    }

    /**
     * Samples a 3 by 3 grid 0.3 apart around the feet, at four heights from 0.9 below up to about
     * foot level, and returns on the first solid or climbable hit.
     */
    private boolean hasSolidBelow(org.bukkit.Location loc) {
        double expand = 0.3;
        for (double x = -expand; x <= expand; x += expand) {
            for (double z = -expand; z <= expand; z += expand) {
                for (double y = -0.9; y <= 0.1; y += 0.3) {
                    org.bukkit.block.Block b = loc.clone().add(x, y, z).getBlock();
                    if (BlockUtil.isSolid(b) || BlockUtil.isClimbable(b)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
