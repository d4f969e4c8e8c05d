package dev.aegis.anticheat.check.impl.movement;

import dev.aegis.anticheat.check.Check;
import dev.aegis.anticheat.check.CheckInfo;
import dev.aegis.anticheat.data.PlayerData;
import dev.aegis.anticheat.util.PlayerUtil;

@CheckInfo(name = "Speed", type = "A", description = "Checks if the player is moving faster than normally possible.")
public class SpeedA extends Check {

    /**
     * Starts at 0, so on the first call prediction is 0 and only the limit + 0.05 test matters.
     */
    private double lastFriction;

    public SpeedA(PlayerData data) {
        super(data);
    }

    @Override
    public void processMovement() {
        if (data.getCurrentLocation() == null || data.getLastLocation() == null) return;

        // Skip if player is allowed to fly, in vehicle or gliding with an elytra
        if (data.getPlayer().getAllowFlight() || data.getPlayer().isInsideVehicle() || data.getPlayer().isGliding()) {
            return;
        }

        // Velocity buffer: skip for 20 ticks after velocity was applied
        if (data.getVelocityTicks() < 20) return;

        double deltaXZ = data.getDeltaXZ();
        double deltaY = data.getDeltaY();

        // Base horizontal movement limit
        double limit = 0.2873;

        // Apply Speed potion effect multiplier
        int speedAmplifier = PlayerUtil.getAmplifier(data.getPlayer(), org.bukkit.potion.PotionEffectType.SPEED);
        if (speedAmplifier > 0) {
            // Each amplifier level adds 20%, so amplifier 2 gives 0.2873 * 1.4 = 0.4022.
            limit *= (1.0 + (0.2 * speedAmplifier));
        }

        // If jumping, vertical movement gives an extra horizontal speed boost
        if (deltaY > 0) {
            limit += 0.42f;
        }

        // Apply friction multiplier
        double prediction = lastFriction * limit;
        
        // Leniency of 0.05 over the limit
        if (deltaXZ > prediction && deltaXZ > limit + 0.05) {
            // lastFriction never exceeds 0.91, so prediction stays below limit and the limit +
            // 0.05 bound decides. With the jump bonus and no potion, a flag needs more than about
            // 0.757.
            fail("Speed: " + String.format("%.3f", deltaXZ) + " > " + String.format("%.3f", limit));
        } else {
            decay(0.05);
        }

        // Update friction for the next tick
        boolean onGround = data.getPlayer().isOnGround();
        // Uses the server's ground state, not the client's. Air friction is 0.91 * 0.98, about
        // 0.892.
        lastFriction = onGround ? 0.91f : 0.91f * 0.98f;
    }
}
