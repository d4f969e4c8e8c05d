/*
 * Keeps two YAML files in the plugin's data folder, the general config and a per-check file,
 * copying the bundled defaults out when a file is missing and loading both into memory. Check
 * settings are looked up by a dotted path plus a fixed key suffix. When a key is absent the
 * caller's default is used, so checks still work with a partial or empty checks file.
 */
package dev.aegis.anticheat;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigManager {
    private final JavaPlugin plugin;
    private FileConfiguration config;
    private FileConfiguration checksConfig;
    private File configFile;
    private File checksFile;

    public ConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
        loadConfigs();
    }

    /**
     * Also used by reload: both configurations are rebuilt from disk, so edits to the files take
     * effect. Checks keep the maxVl read at construction until their own reload is called.
     */
    public void loadConfigs() {
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdir();
        }

        configFile = new File(plugin.getDataFolder(), "config.yml");
        if (!configFile.exists()) {
            plugin.saveResource("config.yml", false);
        }
        config = YamlConfiguration.loadConfiguration(configFile);

        checksFile = new File(plugin.getDataFolder(), "checks.yml");
        if (!checksFile.exists()) {
            plugin.saveResource("checks.yml", false);
        }
        checksConfig = YamlConfiguration.loadConfiguration(checksFile);
    }

    public void reload() {
        loadConfigs();
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public FileConfiguration getChecks() {
        return checksConfig;
    }

    public boolean isCheckEnabled(String path) {
        String fullPath = path + ".enabled";
        // Testing contains first lets an explicit false switch a check off, while an absent key
        // leaves it on.
        if (checksConfig.contains(fullPath)) {
            return checksConfig.getBoolean(fullPath);
        }
        return true; // Fallback to true if not found in checks.yml
    }

    /**
     * For path combat.hitbox.a and default 6, returns combat.hitbox.a.vl_threshold if set, else 6.
     */
    public int getVlThreshold(String path, int defaultVl) {
        String fullPath = path + ".vl_threshold";
        if (checksConfig.contains(fullPath)) {
            return checksConfig.getInt(fullPath);
        }
        return defaultVl;
    }

    public String getPrefix() {
        return config.getString("prefix", "&8[&bAegisAC&8]&r ");
    }

    public String getPunishment(String path, String defaultPunishment) {
        String fullPath = path + ".punishment";
        if (checksConfig.contains(fullPath)) {
            return checksConfig.getString(fullPath);
        }
        return defaultPunishment;
    }

    public double getDecayRate(String path, double defaultRate) {
        String fullPath = path + ".decay_rate";
        if (checksConfig.contains(fullPath)) {
            return checksConfig.getDouble(fullPath);
        }
        return defaultRate;
    }

    public boolean isDebugEnabled() {
        return config.getBoolean("debug", false);
    }

    public boolean isVerboseEnabled() {
        return config.getBoolean("verbose", false);
    }

    /**
     * Joins the parts with a dot, so category combat and name autoclicker.a read
     * combat.autoclicker.a.enabled.
     */
    public boolean isCheckEnabled(String category, String checkName) {
        return isCheckEnabled(category + "." + checkName);
    }

    public int getMaxVl(String category, String checkName, int defaultVl) {
        return getVlThreshold(category + "." + checkName, defaultVl);
    }
}
