package dev.aegis.anticheat;

import static java.nio.charset.StandardCharsets.UTF_8;

import dev.aegis.anticheat.data.PlayerData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Runs AegisAC in the stand-in server, as plugin.yml starts it, and reads what the server shows. */
abstract class ServerTest {
    /**
     * A fresh folder for each test, shared by every start within that test.
     */
    @TempDir
    File plugins;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    StandInServer server;

    /** Starts the server with ProtocolLib and the other plug-ins named; a running one stops first. */
    void start(String... others) throws Exception {
        // Stopping first lets a single test restart the server with other plug-ins.
        stop();
        output.reset();
        // ProtocolLib is always installed first, followed by any others named.
        String[] installed = Stream.concat(Stream.of("ProtocolLib"), Stream.of(others)).toArray(String[]::new);
        server = StandInServer.start(plugins, new PrintStream(output, true, UTF_8), installed);
    }

    void run(String... actions) {
        for (String action : actions) {
            server.run(action);
        }
    }

    String output() {
        return output.toString(UTF_8);
    }

    int count(String text) {
        // Pattern.quote matches brackets literally, and -1 keeps trailing empty parts so a match
        // at the end still counts. For example, "a,b," split on "," gives 3 parts, which counts as
        // 2.
        return output().split(Pattern.quote(text), -1).length - 1;
    }

    /** Changes a setting in the plug-in's file; /aegis reload applies it. */
    void set(String file, String path, Object value) throws IOException {
        // The running plug-in sees this change only after /aegis reload.
        File settings = new File(plugins, "AegisAC/" + file);
        YamlConfiguration config = YamlConfiguration.loadConfiguration(settings);
        config.set(path, value);
        config.save(settings);
    }

    PlayerData data(String player) {
        return AegisAC.getInstance().getPlayerDataManager().getPlayerData(Bukkit.getPlayerExact(player));
    }

    @AfterEach
    void stop() {
        // Skipped when a test never started a server.
        if (server != null) {
            server.stop();
        }
    }
}
