/*
 * Sends one alert as a Discord embed: sendAlert reads the webhook settings, builds the JSON by
 * hand on the calling thread, then posts it from a Bukkit async task. Each field value passes
 * through field and escape, so quotes, backslashes and control characters keep the JSON valid. The
 * HTTP client is one shared instance, created by the holder class the first time a post runs.
 * Failures and answers outside 2xx are logged as warnings inside the task and never reach the
 * caller.
 */
package dev.aegis.anticheat.webhook;

import dev.aegis.anticheat.AegisAC;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Posts alerts to a Discord webhook (config.yml: webhook.enabled, webhook.url).
 */
public class DiscordWebhook {

    // Made on first use, off the packet thread, and only when the webhook posts
    private static class Client {
        static final HttpClient INSTANCE = HttpClient.newHttpClient();
    }

    public static void sendAlert(String player, String check, String type, int vl, String details) {
        AegisAC plugin = AegisAC.getInstance();
        FileConfiguration config = plugin.getConfigManager().getConfig();
        String url = config.getString("webhook.url", "");
        // Disabled, or enabled with an empty URL, returns before any JSON or task is made.
        if (!config.getBoolean("webhook.enabled", false) || url.isEmpty()) return;

        String json = "{\"username\":\"AegisAC\",\"embeds\":[{\"title\":\"AegisAC Alert\",\"color\":16733525,\"fields\":["
                + field("Player", player) + ","
                + field("Check", check + " (" + type + ")") + ","
                + field("VL", String.valueOf(vl)) + ","
                + field("Details", details) + "]}]}";

        // Off the packet thread: it must not wait on the network
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try {
                HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                        .header("Content-Type", "application/json")
                        .POST(HttpRequest.BodyPublishers.ofString(json))
                        .build();
                // send blocks this async worker until the answer arrives; the body is discarded
                // because only the status code is used.
                int status = Client.INSTANCE.send(request, HttpResponse.BodyHandlers.discarding()).statusCode();
                if (status < 200 || status >= 300) {
                    plugin.getLogger().warning("Discord webhook answered HTTP " + status);
                }
            } catch (Exception e) {
                plugin.getLogger().warning("Discord webhook failed: " + e);
            }
        });
    }

    private static String field(String name, String value) {
        return "{\"name\":\"" + name + "\",\"value\":\"" + escape(value) + "\",\"inline\":true}";
    }

    private static String escape(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                // Control characters become four-digit hex escapes, so a newline, code 10, becomes
                // a backslash, u and 000a.
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
