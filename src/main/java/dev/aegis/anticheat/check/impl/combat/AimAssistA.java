/*
 * Flags a rotation shortly after an attack that turns the yaw by more than 30 while the pitch
 * stays exactly unchanged. An attack packet opens a window, and each movement update inside it is
 * inspected.
 */
package dev.aegis.anticheat.check.impl.combat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

import dev.aegis.anticheat.check.Check;
import dev.aegis.anticheat.check.CheckInfo;
import dev.aegis.anticheat.data.PlayerData;

@CheckInfo(name = "AimAssist", type = "A", description = "Checks for unnatural snapping or zero-pitch combat.")
public class AimAssistA extends Check {

    private boolean attackedRecently = false;
    private int ticksSinceAttack = 0;

    public AimAssistA(PlayerData data) {
        super(data);
    }

    @Override
    public void processPacket(PacketContainer packet) {
        // Only attacks count: a right click sends INTERACT_AT and INTERACT, which are no attacks
        if (packet.getType() == PacketType.Play.Client.USE_ENTITY
                && packet.getEnumEntityUseActions().readSafely(0).getAction() == EnumWrappers.EntityUseAction.ATTACK) {
            attackedRecently = true;
            ticksSinceAttack = 0;
        }
    }

    @Override
    public void processMovement() {
        if (!attackedRecently) return;

        ticksSinceAttack++;
        // The counter rises once per movement update. The 1st through 20th updates after an attack
        // are inspected, and the 21st closes the window until the next attack.
        if (ticksSinceAttack > 20) {
            attackedRecently = false;
            return;
        }

        float deltaYaw = data.getDeltaYaw();
        float deltaPitch = data.getDeltaPitch();

        // Detection for "Snap" aim: high yaw change with exactly 0 pitch change often seen in AimAssist
        if (deltaYaw > 30.0f && deltaPitch == 0.0f) {
            fail("Snap aim (Yaw: " + deltaYaw + ", Pitch: " + deltaPitch + ")");
        }
    }
}
