package dev.aegis.anticheat.check.impl.movement;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import dev.aegis.anticheat.check.Check;
import dev.aegis.anticheat.check.CheckInfo;
import dev.aegis.anticheat.data.PlayerData;

@CheckInfo(name = "Timer", type = "A", description = "Detects manipulation of game timer/speeding up packets.")
public class TimerA extends Check {

    private long lastPacketTime;
    private double balance = 0;

    public TimerA(PlayerData data) {
        super(data);
        // The first movement packet's delay is measured from when this check was created.
        this.lastPacketTime = System.currentTimeMillis();
    }

    @Override
    public void processPacket(PacketContainer packet) {
        PacketType type = packet.getType();
        if (type == PacketType.Play.Client.FLYING || 
            type == PacketType.Play.Client.POSITION || 
            type == PacketType.Play.Client.POSITION_LOOK || 
            type == PacketType.Play.Client.LOOK) {
            
            long now = System.currentTimeMillis();
            long delay = now - lastPacketTime;
            
            // Expected delay is 50ms. If delay is smaller, they are sending packets too fast!
            balance += (50 - delay);
            
            // A packet 10ms early adds 10, so 26 packets at 40ms spacing cross 250. Each flag
            // starts the count over from zero.
            if (balance > 250) { // Cumulative lead of 250ms or more
                fail("Timer balance: " + String.format("%.1f", balance));
                balance = 0; // Flag and reset to avoid double flagging
            } else if (balance < -1000) { // If they are lagging way behind, reset
                // The floor caps how much lag can be banked against a later burst of fast packets.
                balance = -1000;
                decay(0.1);
            }
            
            lastPacketTime = now;
        }
    }
}
