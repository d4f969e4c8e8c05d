/*
 * Times the gaps between arm-swing packets and collects them in batches of twenty. A batch fails
 * when its mean gap is under 50 ms or its variance is under 1.0; any other batch lets the
 * violation level decay.
 */
package dev.aegis.anticheat.check.impl.combat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import dev.aegis.anticheat.check.Check;
import dev.aegis.anticheat.check.CheckInfo;
import dev.aegis.anticheat.data.PlayerData;
import dev.aegis.anticheat.util.EvictingList;
import dev.aegis.anticheat.util.MathUtil;

@CheckInfo(name = "AutoClicker", type = "A", description = "Checks for high CPS and suspiciously low variance in click timings.")
public class AutoClickerA extends Check {

    private long lastSwingTime;
    private final EvictingList<Long> delays = new EvictingList<>(20);

    public AutoClickerA(PlayerData data) {
        super(data);
    }

    @Override
    public void processPacket(PacketContainer packet) {
        if (packet.getType() != PacketType.Play.Client.ARM_ANIMATION) return;

        long now = System.currentTimeMillis();
        long delay = now - lastSwingTime;

        // Gaps of 500 ms or more are not recorded but still reset the timer below. This includes
        // the first swing, while lastSwingTime is still zero.
        if (delay < 500) { // Ignore long gaps
            delays.add(delay);

            if (delays.isFull()) {
                double variance = MathUtil.getVariance(delays);
                double average = MathUtil.getAverage(delays);

                if (average < 50) { // Very high CPS (> 20)
                    fail("High CPS (Avg delay: " + average + "ms)");
                } else if (variance < 1.0) { // Suspiciously perfect clicks
                    fail("Low Variance (Var: " + variance + ")");
                } else {
                    decay(0.05);
                }

                // Clearing after each evaluation keeps batches apart, so each recorded gap is
                // judged in exactly one batch.
                delays.clear();
            }
        }

        lastSwingTime = now;
    }
}
