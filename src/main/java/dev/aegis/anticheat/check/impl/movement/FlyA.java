package dev.aegis.anticheat.check.impl.movement;

import dev.aegis.anticheat.check.Check;
import dev.aegis.anticheat.check.CheckInfo;
import dev.aegis.anticheat.data.PlayerData;
import dev.aegis.anticheat.util.BlockUtil;

/**
 * Flags a client that stays clear of liquid, climbables, ground, nearby solids and lift effects
 * while it keeps rising or barely falling.
 */
@CheckInfo(name = "Fly", type = "A", description = "Checks for prolonged hovering or vertical ascending.", maxVl = 8)
public class FlyA extends Check {

    private int airTicks = 0;
    private int ascendTicks = 0;
    private double lastDeltaY = 0;

    public FlyA(PlayerData data) {
        super(data);
    }

    @Override
    public void processMovement() {
        if (data.getCurrentLocation() == null || data.getLastLocation() == null) return;

        // Skip if player is allowed to fly or is in a vehicle
        if (data.getPlayer().getAllowFlight() || data.getPlayer().isInsideVehicle()) {
            return;
        }
        
        if (data.getPlayer().getGameMode() == org.bukkit.GameMode.CREATIVE || 
            data.getPlayer().getGameMode() == org.bukkit.GameMode.SPECTATOR) {
            return;
        }

        // Velocity buffer: skip for 40 ticks after velocity was applied
        if (data.getVelocityTicks() < 40) return;

        double deltaY = data.getDeltaY();
        org.bukkit.Location loc = data.getPlayer().getLocation();

        boolean nearSolid = hasNearbySupport(loc);
        boolean inLiquid = BlockUtil.isLiquid(loc.getBlock()) || BlockUtil.isLiquid(loc.clone().subtract(0, 0.1, 0).getBlock());
        boolean onClimbable = BlockUtil.isClimbable(loc.getBlock());
        boolean clientOnGround = data.isClientOnGround();
        // Cobwebs, levitation, slow falling and elytra gliding make slow or rising movement in air legitimate
        boolean slowedOrLifted = loc.getBlock().getType() == org.bukkit.Material.COBWEB
                || loc.clone().add(0, 1, 0).getBlock().getType() == org.bukkit.Material.COBWEB
                || data.getPlayer().hasPotionEffect(org.bukkit.potion.PotionEffectType.LEVITATION)
                || data.getPlayer().hasPotionEffect(org.bukkit.potion.PotionEffectType.SLOW_FALLING)
                || data.getPlayer().isGliding();

        // If player is genuinely in a state where flight is harder to detect or legitimate, reset
        if (inLiquid || onClimbable || clientOnGround || nearSolid || slowedOrLifted) {
            // Any one of these states clears both counters, so a single tick of support restarts
            // the count.
            airTicks = 0;
            ascendTicks = 0;
            decay(0.02);
        } else {
            airTicks++;
            
            // Check for sustained upward vertical movement
            if (deltaY > 0) {
                ascendTicks++;
            } else {
                ascendTicks = 0;
            }

            // Flags on the ninth consecutive rising tick and on every rising tick after it. One
            // tick with deltaY at or below zero resets the count.
            if (ascendTicks > 8) { // About 0.4 seconds of constant ascent
                fail("Sustained ascent in air: deltaY=" + String.format("%.3f", deltaY) + " ticks=" + ascendTicks);
            }

            // Check for hovering (almost 0 deltaY for a long time in air)
            if (airTicks > 25) { // 1.25 seconds in air
                // If they haven't moved down or fallen at all for a while, they are likely flying
                if (deltaY > -0.1) {
                    // From the 26th air tick on, every tick falling slower than 0.1 flags again.
                    fail("Hovering in air: deltaY=" + String.format("%.3f", deltaY) + " airTicks=" + airTicks);
                }
            }
        }
        
        lastDeltaY = deltaY;
    }

    /**
     * Samples a 3x3x3 grid and returns on the first solid block found.
     */
    private boolean hasNearbySupport(org.bukkit.Location loc) {
        // Check for solid blocks beneath or around the player
        double expand = 0.6;
        // x and z take -0.6, 0 and 0.6. y takes -1, -0.5 and 0.
        for (double x = -expand; x <= expand; x += expand) {
            for (double z = -expand; z <= expand; z += expand) {
                for (double y = -1.0; y <= 0.0; y += 0.5) {
                    org.bukkit.block.Block b = loc.clone().add(x, y, z).getBlock();
                    if (BlockUtil.isSolid(b)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
