/*
 * Runs /aegis through the test server from the console and from players, checking the permission
 * refusal, that reload pushes new check settings to players already online, the bypass toggle and
 * the info listing.
 */
package dev.aegis.anticheat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommandManagerTest extends ServerTest {

    @Test
    void refusesSendersWithoutAdmin() throws Exception {
        start();
        run("join Steve", "command Steve aegis bypass Steve");
        assertTrue(output().contains("[chat Steve] [AegisAC] You do not have permission to use this command."));
        assertFalse(data("Steve").isBypassing());
    }

    @Test
    void reloadAppliesANewThresholdToOnlinePlayers() throws Exception {
        start();
        run("join Cheater");
        set("checks.yml", "movement.invalidmovement.a.vl_threshold", 1);
        // Without a reload the threshold of 1 is not in effect yet, so no kick follows.
        run("look Cheater 0 95 ground");
        assertFalse(output().contains("[kick Cheater]"));

        run("command console aegis reload", "look Cheater 0 95 ground");
        assertTrue(output().contains("[chat CONSOLE] [AegisAC] Configuration reloaded."));
        assertTrue(output().contains("[kick Cheater]"));
    }

    @Test
    void bypassTogglesAlerts() throws Exception {
        start();
        // Bypass is switched on before the flag, so the look produces no alert.
        run("join Admin op", "join Cheater", "command Admin aegis bypass Cheater", "look Cheater 0 95 ground");
        assertTrue(output().contains("[chat Admin] [AegisAC] Bypass for Cheater: on"));
        assertEquals(0, count("failed"));

        run("command Admin aegis bypass Cheater", "look Cheater 0 95 ground");
        assertTrue(output().contains("[chat Admin] [AegisAC] Bypass for Cheater: off"));
        assertEquals(1, count("Cheater failed InvalidMovement (A)"));
    }

    @Test
    void infoShowsEachCheckWithItsVl() throws Exception {
        start();
        run("join Cheater", "look Cheater 0 95 ground", "command console aegis info Cheater");
        assertTrue(output().contains("[chat CONSOLE] [AegisAC] InvalidMovement (A) VL: 1.0"));
        // One header line plus one line per check: 12 prefixed lines minus the header gives 11.
        assertEquals(11, count("[chat CONSOLE] [AegisAC] ") - 1);
    }

    @Test
    void mistakesGetAReply() throws Exception {
        start();
        // Bare aegis and the unknown fly give the usage line; info with no name and bypass of the
        // offline Ghost give the not-online reply, so each appears twice.
        run("command console aegis", "command console aegis fly", "command console aegis info", "command console /aegis bypass Ghost");
        assertEquals(2, count("Usage: /aegis <reload|bypass <player>|info <player>>"));
        assertEquals(2, count("That player is not online."));
    }
}
