package dev.aegis.anticheat.check.impl.movement;

import dev.aegis.anticheat.check.Check;
import dev.aegis.anticheat.check.CheckInfo;
import dev.aegis.anticheat.data.PlayerData;
import dev.aegis.anticheat.util.BlockUtil;

/**
 * Acts only when the feet are in or just above liquid with no solid or climbable block close by.
 * Three buffers count separate patterns.
 */
@CheckInfo(name = "Jesus", type = "A", description = "Detects walking, hovering, or bouncing on water and lava.", maxVl = 5)
public class JesusA extends Check {

    private int groundBuffer = 0;
    private int hoverBuffer = 0;
    private int jumpBuffer = 0;
    private double lastDeltaY = 0;

    public JesusA(PlayerData data) {
        super(data);
    }

    @Override
    public void processMovement() {
        if (data.getCurrentLocation() == null || data.getLastLocation() == null) return;

        // Skip if player is allowed to fly, in a vehicle, or in creative
        if (data.getPlayer().getAllowFlight() || data.getPlayer().isInsideVehicle()) {
            return;
        }
        
        if (data.getPlayer().getGameMode() == org.bukkit.GameMode.CREATIVE || 
            data.getPlayer().getGameMode() == org.bukkit.GameMode.SPECTATOR) {
            return;
        }

        // Skip if velocity was applied recently (knockback buffer)
        if (data.getVelocityTicks() < 20) return;

        org.bukkit.Location loc = data.getPlayer().getLocation();
        double deltaXZ = data.getDeltaXZ();
        double deltaY = data.getDeltaY();

        // Check if player is standing on liquid or jumping out of it
        boolean fullyOnLiquid = isOnLiquid(loc);
        boolean submerged = isSubmerged(loc);

        if (fullyOnLiquid) {
            // 1. Client-Side Ground Spoofing
            if (data.isClientOnGround()) {
                groundBuffer++;
                // Each ground claim adds one and each other tick removes one, so a gap does not
                // fully clear the buffer. Flags start once it reaches 3.
                if (groundBuffer > 2) {
                    fail("Walking on liquid (Ground Spoof)");
                }
            } else {
                groundBuffer = Math.max(0, groundBuffer - 1);
            }

            if (data.getPlayer().isSwimming()) {
                // Swimming is perfectly legitimate
                hoverBuffer = Math.max(0, hoverBuffer - 1);
                jumpBuffer = 0;
            } else if (submerged) {
                // Body is immersed in the liquid. Normal swimming mechanic/sink/float.
                hoverBuffer = Math.max(0, hoverBuffer - 1);
                jumpBuffer = 0;
            } else {
                // Player is on the surface level, hovering or bouncing on top of the water block
                double yMod = loc.getY() % 1.0;
                // Java's % keeps the sign of the dividend, so y = -3.2 gives -0.2. Adding 1 turns
                // that into 0.8, the same fraction a positive y would give.
                if (yMod < 0) yMod += 1.0;
                // True in the top fifth of a block or just past a block boundary.
                boolean onTopOfWater = yMod >= 0.8 || yMod < 0.1;

                // 2. Hovering on the surface
                if (deltaXZ > 0.1 && Math.abs(deltaY) < 0.005 && onTopOfWater) {
                    // Moving sideways faster than 0.1 per tick with almost no vertical change
                    // counts as hovering.
                    hoverBuffer++;
                    if (hoverBuffer > 4) {
                        fail("Hovering/Water-walking on liquid: deltaY=" + String.format("%.4f", deltaY) + " yMod=" + String.format("%.2f", yMod));
                    }
                } else {
                    hoverBuffer = Math.max(0, hoverBuffer - 1);
                }

                // 3. Impossible vertical jumps on liquid
                if (deltaY > 0.3 && lastDeltaY < 0.2 && !data.isClientOnGround() && onTopOfWater) {
                    // Counts a rise above 0.3 straight after a tick below 0.2 while the client
                    // does not claim ground.
                    jumpBuffer++;
                    if (jumpBuffer > 4) {
                        fail("Bouncing/Jumping on liquid: deltaY=" + String.format("%.3f", deltaY));
                    }
                } else if (deltaY <= 0) {
                    // Rising ticks that miss the jump test leave jumpBuffer unchanged. Only a
                    // non-positive deltaY lowers it.
                    jumpBuffer = Math.max(0, jumpBuffer - 1);
                }
            }
        } else {
            // Off liquid, jumpBuffer clears fully while the other two only step down by one.
            groundBuffer = Math.max(0, groundBuffer - 1);
            hoverBuffer = Math.max(0, hoverBuffer - 1);
            jumpBuffer = 0;
            decay(0.05);
        }

        lastDeltaY = deltaY;
    }

    private boolean isSubmerged(org.bukkit.Location loc) {
        // Checks if the block half a block above the feet is liquid
        return BlockUtil.isLiquid(loc.clone().add(0, 0.5, 0).getBlock());
    }

    /**
     * Any solid or climbable block near the feet makes this false before liquid is considered.
     */
    private boolean isOnLiquid(org.bukkit.Location loc) {
        double expand = 0.3;
        
        // Ensure there is NO solid ground near the feet before checking for liquids
        for (double x = -expand; x <= expand; x += expand) {
            for (double z = -expand; z <= expand; z += expand) {
                // y takes -0.501 and -0.001. The next step, 0.499, exceeds 0 and ends the loop. x
                // and z take -0.3, 0 and 0.3.
                for (double y = -0.501; y <= 0.0; y += 0.5) {
                    org.bukkit.block.Block b = loc.clone().add(x, y, z).getBlock();
                    if (BlockUtil.isSolid(b) || BlockUtil.isClimbable(b)) {
                        return false;
                    }
                }
            }
        }

        org.bukkit.block.Block feet = loc.getBlock();
        org.bukkit.block.Block below = loc.clone().subtract(0, 0.1, 0).getBlock();
        
        return BlockUtil.isLiquid(feet) || BlockUtil.isLiquid(below);
    }
}
