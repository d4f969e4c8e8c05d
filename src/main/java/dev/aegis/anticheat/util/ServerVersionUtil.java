/*
 * Detects the server's Minecraft version and brand once, when the class is first loaded, and
 * caches them in static fields that the getters return. The version is the part of the Bukkit
 * version string before the first hyphen, and a version counts as supported if it starts with
 * "1.21". The brand comes from a substring match on the lowercased server version string.
 * logCompatibility writes these cached results to the plugin's logger.
 */
package dev.aegis.anticheat.util;

import dev.aegis.anticheat.AegisAC;

import org.bukkit.Bukkit;

public class ServerVersionUtil {

    public enum ServerBrand {
        PURPUR("Purpur"),
        PAPER("Paper"),
        SPIGOT("Spigot"),
        BUKKIT("CraftBukkit"),
        UNKNOWN("Unknown");

        private final String name;

        ServerBrand(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private static String mcVersion = "Unknown";
    private static ServerBrand brand = ServerBrand.UNKNOWN;
    private static boolean supported = false;

    static {
        try {
            String bukkitVersion = Bukkit.getBukkitVersion();
            // For example, "1.21.4-R0.1-SNAPSHOT" splits to "1.21.4"; a string with no hyphen is
            // kept whole.
            if (bukkitVersion.contains("-")) {
                mcVersion = bukkitVersion.split("-")[0];
            } else {
                mcVersion = bukkitVersion;
            }
        } catch (Exception e) {
            // On failure the version stays "Unknown", which fails the "1.21" prefix test, so the
            // server counts as unsupported.
            mcVersion = "Unknown";
        }

        // This is a prefix match, so "1.21" and "1.21.4" pass while "1.20.6" does not.
        supported = mcVersion.startsWith("1.21");

        String versionStr = Bukkit.getVersion().toLowerCase();
        // The first match wins, so a string containing both "purpur" and "paper" yields PURPUR. If
        // nothing matches, the brand stays UNKNOWN.
        if (versionStr.contains("purpur")) {
            brand = ServerBrand.PURPUR;
        } else if (versionStr.contains("paper")) {
            brand = ServerBrand.PAPER;
        } else if (versionStr.contains("spigot")) {
            brand = ServerBrand.SPIGOT;
        } else if (versionStr.contains("craftbukkit")) {
            brand = ServerBrand.BUKKIT;
        }
    }

    public static String getMinecraftVersion() {
        return mcVersion;
    }

    public static ServerBrand getBrand() {
        return brand;
    }

    public static boolean isSupported() {
        return supported;
    }

    /**
     * Brand-specific lines are logged only when the version is supported.
     */
    public static void logCompatibility(AegisAC plugin) {
        plugin.getLogger().info("--------------------------------------------------");
        plugin.getLogger().info(" AegisAC Compatibility Check");
        plugin.getLogger().info(" Server Brand: " + brand.getName());
        plugin.getLogger().info(" Minecraft Version: " + mcVersion);
        
        if (supported) {
            plugin.getLogger().info(" Status: Supported (1.21 - 1.21.5)");
            if (brand == ServerBrand.PURPUR) {
                plugin.getLogger().info(" Enabling Purpur-specific performance optimizations.");
            } else if (brand == ServerBrand.PAPER) {
                plugin.getLogger().info(" Enabling Paper-specific performance optimizations.");
            }
        } else {
            plugin.getLogger().warning(" Status: UNSUPPORTED version detected!");
            plugin.getLogger().warning(" AegisAC is designed for Minecraft 1.21 to 1.21.5.");
            plugin.getLogger().warning(" You may experience bugs, false flags, or plugin failures.");
        }
        plugin.getLogger().info("--------------------------------------------------");
    }
}
