/*
 * Flags a movement whose pitch lies outside -90 to 90 degrees or whose yaw change exceeds 360
 * degrees; each test calls fail on its own, so one update can add two violations.
 */
package dev.aegis.anticheat.check.impl.movement;

import dev.aegis.anticheat.check.Check;
import dev.aegis.anticheat.check.CheckInfo;
import dev.aegis.anticheat.data.PlayerData;

@CheckInfo(name = "InvalidMovement", type = "A", description = "Checks for invalid pitch, yaw, or coordinate values.")
public class InvalidMovementA extends Check {

    public InvalidMovementA(PlayerData data) {
        super(data);
    }

    @Override
    public void processMovement() {
        // Without a current position there is no angle to test.
        if (data.getCurrentLocation() == null) return;

        float pitch = data.getCurrentLocation().getPitch();
        if (pitch > 90 || pitch < -90) {
            fail("Invalid pitch: " + pitch);
        }

        float deltaYaw = data.getDeltaYaw();
        if (deltaYaw > 360) {
            fail("Invalid yaw delta: " + deltaYaw);
        }
    }
}
