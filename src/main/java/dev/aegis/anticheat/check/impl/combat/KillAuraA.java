/*
 * Counts attack packets between movement packets and fails on every attack after the first until
 * the next movement packet arrives.
 */
package dev.aegis.anticheat.check.impl.combat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

import dev.aegis.anticheat.check.Check;
import dev.aegis.anticheat.check.CheckInfo;
import dev.aegis.anticheat.data.PlayerData;

@CheckInfo(name = "KillAura", type = "A", description = "Checks for impossible rotation/attack sequences and MultiAura.")
public class KillAuraA extends Check {

    private int attackPackets = 0;

    public KillAuraA(PlayerData data) {
        super(data);
    }

    @Override
    public void processPacket(PacketContainer packet) {
        // Only attacks count: a right click sends INTERACT_AT and INTERACT, which are no attacks
        if (packet.getType() == PacketType.Play.Client.USE_ENTITY
                && packet.getEnumEntityUseActions().readSafely(0).getAction() == EnumWrappers.EntityUseAction.ATTACK) {
            // Two attacks before any flying, position or look packet give a count of 2 and a
            // failure; a third gives 3 and fails again.
            attackPackets++;
            if (attackPackets > 1) {
                // Multiple attacks per movement packet is suspicious
                fail("Multiple attacks per tick/movement (" + attackPackets + ")");
            }
        } else if (packet.getType() == PacketType.Play.Client.FLYING ||
                   packet.getType() == PacketType.Play.Client.POSITION ||
                   packet.getType() == PacketType.Play.Client.POSITION_LOOK ||
                   packet.getType() == PacketType.Play.Client.LOOK) {
            // Each movement packet restarts the count and lets the violation level decay by 0.01,
            // or by the configured decay_rate if one is set.
            attackPackets = 0;
            decay(0.01);
        }
    }
}
