/*
 * End-to-end tests that start the plug-in in the test server set up by ServerTest and assert on
 * the text the server prints. They cover enabling with and without ProtocolLib, tracking players
 * from join to quit, the alert format and its single line for repeated flags, each punishment form
 * at a threshold of 1, and a disabled check.
 */
package dev.aegis.anticheat;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;
import java.time.Instant;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class AegisACTest extends ServerTest {

    @Test
    void enableSavesTheSettingsAndNeedsProtocolLib() throws Exception {
        start();
        assertTrue(AegisAC.getInstance().isEnabled());
        assertTrue(new File(plugins, "AegisAC/config.yml").isFile());
        assertTrue(new File(plugins, "AegisAC/checks.yml").isFile());
        stop();

        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Restarting in the same folder with no plug-ins installed keeps the saved files, yet
        // AegisAC must log the missing-ProtocolLib error and stay disabled.
        server = StandInServer.start(plugins, new PrintStream(log, true, UTF_8));
        assertFalse(AegisAC.getInstance().isEnabled());
        assertTrue(log.toString(UTF_8).contains("[SEVERE] [AegisAC] ProtocolLib is missing!"));
    }

    @Test
    void tracksJoinedPlayersWithEveryCheckUntilTheyQuit() throws Exception {
        start();
        run("join Steve");
        Player steve = Bukkit.getPlayerExact("Steve");
        // 11 is the number of checks each joined player gets; CommandManagerTest expects the same
        // count from info.
        assertEquals(11, data("Steve").getChecks().size());
        run("quit Steve");
        assertNull(AegisAC.getInstance().getPlayerDataManager().getPlayerData(steve));
    }

    @Test
    void alertsReachStaffWithThePrefixOncePerRateLimit() throws Exception {
        start();
        set("config.yml", "prefix", "&c[Guard] ");
        // The reload applies the new prefix; pitch 95 lies outside the ±90 range, and two
        // identical such looks must still give one alert line in total.
        run("command console aegis reload", "join Admin op", "join Steve", "join Cheater",
                "look Cheater 0 95 ground", "look Cheater 0 95 ground");
        assertEquals(1, count("[chat Admin] [Guard] Cheater failed InvalidMovement (A) [VL: 1]"));
        assertEquals(1, count("failed"));
        assertEquals(0, count("[chat Steve]"));
    }

    @Test
    void punishmentRunsAtTheThreshold() throws Exception {
        // With no punishment set, reaching the threshold kicks with the default message.
        assertTrue(punish(null).contains("[kick Cheater] [AegisAC] Unfair Advantage"));

        String ban = punish("ban %player% Cheating");
        assertTrue(ban.contains("[ban Cheater] Cheating (by AegisAC)"), ban);
        assertTrue(ban.contains("[kick Cheater] Cheating"), ban);
        // With AdvancedBan installed, the same ban setting is sent to the console as a command
        // instead of banning directly.
        assertTrue(punish("ban %player% Cheating", "AdvancedBan").contains("[command CONSOLE] ban Cheater Cheating"));
        Matcher tempBan = Pattern.compile("\\[ban Cheater] Cheating \\(temp: 3d\\) \\(by AegisAC\\) until (\\S+)")
                .matcher(punish("tempban %player% 3d Cheating"));
        assertTrue(tempBan.find(), output());
        // The expiry was set moments earlier at 3 days out, so the remaining span is just under
        // 4320 minutes and truncates to 4319, the only value the range admits.
        long minutes = Duration.between(Instant.now(), Instant.parse(tempBan.group(1))).toMinutes();
        assertTrue(minutes >= 3 * 24 * 60 - 1 && minutes < 3 * 24 * 60, tempBan.group(1));
        assertTrue(punish("mute %player% Spam", "LiteBans").contains("[command CONSOLE] mute Cheater Spam"));
        assertTrue(punish("say %player% was caught").contains("[command CONSOLE] say Cheater was caught"));

        // NONE turns the punishment off: no kick, ban or console command appears.
        String none = punish("NONE");
        assertFalse(none.contains("[kick") || none.contains("[ban") || none.contains("[command"), none);
    }

    /** Flags InvalidMovement A once with a vl_threshold of 1 and the punishment given. */
    private String punish(String punishment, String... others) throws Exception {
        // Each call restarts the server, so the returned output holds only this run.
        start(others);
        set("checks.yml", "movement.invalidmovement.a.vl_threshold", 1);
        if (punishment != null) {
            set("checks.yml", "movement.invalidmovement.a.punishment", punishment);
        }
        run("command console aegis reload", "join Cheater", "look Cheater 0 95 ground");
        return output();
    }

    @Test
    void aDisabledCheckStaysSilent() throws Exception {
        start();
        set("checks.yml", "movement.invalidmovement.a.enabled", false);
        run("command console aegis reload", "join Admin op", "join Cheater", "look Cheater 0 95 ground");
        assertEquals(0, count("failed"));
    }
}
