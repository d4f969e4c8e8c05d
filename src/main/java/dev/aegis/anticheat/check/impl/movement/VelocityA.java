package dev.aegis.anticheat.check.impl.movement;

import dev.aegis.anticheat.check.Check;
import dev.aegis.anticheat.check.CheckInfo;
import dev.aegis.anticheat.data.PlayerData;

@CheckInfo(name = "Velocity", type = "A", description = "Checks if the player reacts to server-sent velocity.")
public class VelocityA extends Check {

    public VelocityA(PlayerData data) {
        super(data);
    }

    @Override
    public void processMovement() {
        // Runs only on the tick where velocityTicks equals 1, and only for upward velocity.
        if (data.getVelocityTicks() == 1) {
            double expectedY = data.getVelocityY();
            double actualY = data.getDeltaY();
            
            // If the server planned knockback but it was never reflected in position
            if (expectedY > 0 && actualY < expectedY) {
                // Only the single block two above the player's location is tested as a ceiling.
                double difference = Math.abs(expectedY - actualY);
                
                // Skip if a solid block two blocks above the player could cap vertical movement
                if (data.getPlayer().getLocation().clone().add(0, 2, 0).getBlock().getType().isSolid()) {
                    return; // Ceiling collision truncates vertical movement naturally!
                }
                
                // A shortfall of up to 0.05 is tolerated. A player the server sees on ground is
                // never flagged here.
                if (difference > 0.05 && !data.getPlayer().isOnGround()) {
                    fail("Vertical velocity ignored. Expected: " + expectedY + ", Actual: " + actualY);
                }
            }
        }
    }
}
