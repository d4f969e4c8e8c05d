/*
 * Points the webhook at a loopback HTTP server opened on a free port before each test, then checks
 * the posts it records. Each request is queued as its method, Content-Type and body, and answered
 * with the status field, which a test can change before the alert fires.
 */
package dev.aegis.anticheat;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Discord cannot be reached here: a local receiver takes the webhook's posts. */
class DiscordWebhookTest extends ServerTest {
    private final BlockingQueue<String> posts = new LinkedBlockingQueue<>();
    private HttpServer receiver;
    /**
     * Answer status; 204 is within the 2xx range the webhook counts as success.
     */
    private int status = 204;

    @BeforeEach
    void startReceiver() throws Exception {
        receiver = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        receiver.createContext("/", exchange -> {
            posts.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            // A length of -1 sends no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        receiver.start();
        // The plug-in starts after the receiver so the URL can carry its port; the new setting
        // applies only after the reload each test runs.
        start();
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        set("config.yml", "webhook.url", "http://" + host + ":" + receiver.getAddress().getPort() + "/webhook");
    }

    @AfterEach
    void stopReceiver() {
        receiver.stop(0);
    }

    @Test
    void postsEachAlertWhenEnabled() throws Exception {
        set("config.yml", "webhook.enabled", true);
        run("command console aegis reload", "join Cheater", "look Cheater 0 95 ground");
        String post = posts.poll(10, SECONDS);
        assertNotNull(post);
        assertTrue(post.startsWith("POST application/json {"), post);
        assertTrue(post.contains("\"value\":\"Cheater\""), post);
        assertTrue(post.contains("\"value\":\"InvalidMovement (A)\""), post);
        assertTrue(post.contains("\"name\":\"VL\",\"value\":\"1\""), post);
        // A second poll that stays empty for a second shows the alert posted just once.
        assertNull(posts.poll(1, SECONDS));
    }

    @Test
    void postsNothingWhenOff() throws Exception {
        run("command console aegis reload", "join Cheater", "look Cheater 0 95 ground");
        // webhook.enabled is not set here, so the alert goes out without any post.
        assertNull(posts.poll(1, SECONDS));
    }

    @Test
    void aRefusedPostLogsOneWarning() throws Exception {
        status = 500;
        set("config.yml", "webhook.enabled", true);
        run("command console aegis reload", "join Cheater", "look Cheater 0 95 ground");
        assertNotNull(posts.poll(10, SECONDS));
        // The warning is logged after the post is received, so this waits up to 5 seconds in 100
        // ms steps.
        for (int i = 0; i < 50 && !output().contains("[WARNING]"); i++) {
            Thread.sleep(100);
        }
        assertEquals(1, count("[WARNING] [AegisAC] Discord webhook answered HTTP 500"));
    }
}
