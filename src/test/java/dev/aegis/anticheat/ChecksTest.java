/*
 * Each test drives one check with scripted packets and asserts that the op Admin sees its A alert;
 * several also run innocent players whose names must never appear in an alert.
 */
package dev.aegis.anticheat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Each check flags its cheat as the packets come through the server. */
class ChecksTest extends ServerTest {

    /**
     * Starts a fresh server, so each test's output begins empty; on failure the assertion message
     * prints the whole output.
     */
    private void assertFlags(String check, String... actions) throws Exception {
        start();
        run("join Admin op", "join Cheater");
        run(actions);
        assertTrue(output().contains("[chat Admin] [AegisAC] Cheater failed " + check + " (A)"), output());
    }

    @Test
    void speed() throws Exception {
        assertFlags("Speed", "repeat 22 pos Cheater ~0.4 ~ ~ ground");
        // The same 22 steps with a speed effect of 2, followed by a teleport, must not flag
        // Runner.
        run("join Runner", "speed Runner 2", "repeat 22 pos Runner ~0.4 ~ ~ ground",
                "teleport Runner 100 64 0", "pos Runner ~ ~ ~ ground");
        assertFalse(output().contains("Runner failed"), output());
    }

    @Test
    void fly() throws Exception {
        assertFlags("Fly", "repeat 40 pos Cheater ~ ~ ~ ground", "repeat 12 pos Cheater ~ ~0.5 ~ air");
        // Gliding and sinking through cobweb both descend slowly in the air, and neither may flag
        // over 70 ticks.
        run("join Glider", "gliding Glider true", "join Sinker", "set -2 56 -2 2 63 2 cobweb");
        // Each pass moves both players once, interleaving their packets tick by tick.
        for (int tick = 0; tick < 70; tick++) {
            run("pos Glider ~1 ~0.1 ~ air", "pos Sinker ~ ~-0.05 ~ air");
        }
        assertFalse(output().contains("Glider failed") || output().contains("Sinker failed"), output());
    }

    @Test
    void timer() throws Exception {
        assertFlags("Timer", "repeat 30 flying Cheater ground fast");
    }

    @Test
    void invalidMovement() throws Exception {
        assertFlags("InvalidMovement", "look Cheater 0 95 ground");
    }

    @Test
    void velocity() throws Exception {
        // The velocity arrives between two airborne positions that do not move, so the knockback
        // is never taken.
        assertFlags("Velocity", "pos Cheater ~ ~ ~ air", "velocity Cheater 0 0.42 0", "pos Cheater ~ ~ ~ air");
    }

    @Test
    void noFall() throws Exception {
        assertFlags("NoFall", "set -2 40 -2 2 63 2 air", "repeat 5 pos Cheater ~ ~-0.5 ~ ground");
    }

    @Test
    void jesus() throws Exception {
        assertFlags("Jesus", "set -3 60 -3 3 63 3 water", "repeat 24 pos Cheater ~ ~ ~ ground");
    }

    @Test
    void autoClicker() throws Exception {
        assertFlags("AutoClicker", "repeat 21 swing Cheater");
    }

    @Test
    void aimAssist() throws Exception {
        assertFlags("AimAssist", "join Victim", "pos Cheater ~ ~ ~ ground", "attack Cheater Victim", "look Cheater 45 0 ground");
    }

    @Test
    void killAura() throws Exception {
        assertFlags("KillAura", "join Victim", "attack Cheater Victim", "attack Cheater Victim");
        // An interact, unlike an attack, followed by a turn must not flag Trader.
        run("join Trader", "pos Trader ~ ~ ~ ground", "interact Trader Victim", "look Trader 45 0 ground");
        assertFalse(output().contains("Trader failed"), output());
    }

    @Test
    void hitbox() throws Exception {
        assertFlags("Hitbox", "join Victim", "pos Victim 6 64 0 ground", "repeat 3 attack Cheater Victim");
    }

    @Test
    void walkingNormallyFlagsNothing() throws Exception {
        start();
        // A steady walk with small turns and ten swings must give no alert at all.
        run("join Admin op", "join Walker", "repeat 60 poslook Walker ~0.2 ~ ~0.1 ~2 ~ ground", "repeat 10 swing Walker");
        assertEquals(0, count("failed"), output());
    }
}
