/*
 * Each call builds new check instances bound to one player's data, so every player has separate
 * violation levels and check state.
 */
package dev.aegis.anticheat.check;

import dev.aegis.anticheat.check.impl.combat.AimAssistA;
import dev.aegis.anticheat.check.impl.combat.AutoClickerA;
import dev.aegis.anticheat.check.impl.combat.HitboxA;
import dev.aegis.anticheat.check.impl.combat.KillAuraA;
import dev.aegis.anticheat.check.impl.movement.FlyA;
import dev.aegis.anticheat.check.impl.movement.InvalidMovementA;
import dev.aegis.anticheat.check.impl.movement.JesusA;
import dev.aegis.anticheat.check.impl.movement.NoFallA;
import dev.aegis.anticheat.check.impl.movement.SpeedA;
import dev.aegis.anticheat.check.impl.movement.TimerA;
import dev.aegis.anticheat.check.impl.movement.VelocityA;
import dev.aegis.anticheat.data.PlayerData;

import java.util.ArrayList;
import java.util.List;

public class CheckManager {

    /**
     * Each constructor reads its threshold through the config manager, so this may only run after
     * the plugin has enabled and that manager exists. The list holds movement checks first, then
     * combat checks.
     */
    public static List<Check> loadChecks(PlayerData data) {
        List<Check> checks = new ArrayList<>();

        // Movement
        checks.add(new SpeedA(data));
        checks.add(new FlyA(data));
        checks.add(new TimerA(data));
        checks.add(new InvalidMovementA(data));
        checks.add(new VelocityA(data));
        checks.add(new NoFallA(data));
        checks.add(new JesusA(data));
        // Combat
        checks.add(new AutoClickerA(data));
        checks.add(new AimAssistA(data));
        checks.add(new KillAuraA(data));
        checks.add(new HitboxA(data));

        return checks;
    }
}
