/*
 * Base class for every detection. It reads its name, type and default threshold from the CheckInfo
 * annotation on the subclass, derives a config path from the subclass's package, and keeps a
 * per-player violation level. Subclasses override processMovement or processPacket and call fail
 * on a violation or decay on normal behaviour. fail raises the level, sends rate-limited alerts
 * and hands off to punish at the threshold.
 */
package dev.aegis.anticheat.check;

import com.comphenix.protocol.events.PacketContainer;

import dev.aegis.anticheat.AegisAC;
import dev.aegis.anticheat.data.PlayerData;
import dev.aegis.anticheat.webhook.DiscordWebhook;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;

public abstract class Check {

    protected final PlayerData data;
    private final String name;
    private final String type;
    private final String description;
    private String configPath;
    private int maxVl;
    private double vl;
    private long lastAlert = 0;

    public Check(PlayerData data) {
        this.data = data;

        // A subclass without the annotation cannot be built at all, so every check must carry
        // @CheckInfo.
        if (!this.getClass().isAnnotationPresent(CheckInfo.class)) {
            throw new IllegalStateException("Check class " + getClass().getName() + " is missing @CheckInfo annotation");
        }

        CheckInfo info = this.getClass().getAnnotation(CheckInfo.class);
        this.name = info.name();
        this.type = info.type();
        this.description = info.description();
        
        // Auto-detect configPath based on package
        String packageName = this.getClass().getPackage().getName();
        String category = "movement"; // default
        if (packageName.contains("combat")) category = "combat";
        else if (packageName.contains("packet")) category = "packet";

        // A class in a package containing combat, named AutoClicker with type A, gives
        // combat.autoclicker.a; a package matching neither word falls under movement.
        this.configPath = category + "." + name.toLowerCase() + "." + type.toLowerCase();
        this.maxVl = AegisAC.getInstance().getConfigManager().getVlThreshold(configPath, info.maxVl());
    }

    public void processMovement() {
    }

    public void processPacket(PacketContainer packet) {
    }

    protected void fail(String details) {
        // Bypassing players and disabled checks gain no VL and send no alerts. The enabled flag is
        // read on every call, so a config reload is enough to toggle it.
        if (data.isBypassing() || !AegisAC.getInstance().getConfigManager().isCheckEnabled(configPath)) return;

        vl += 1.0;

        long now = System.currentTimeMillis();
        int rateLimitMs = AegisAC.getInstance().getConfigManager().getConfig().getInt("alerts.rate_limit_ms", 500);

        // VL still rises when an alert is held back. lastAlert starts at zero, so the first
        // failure always alerts.
        if (now - lastAlert > rateLimitMs) { // Configurable rate limit
            lastAlert = now;

            String prefixStr = AegisAC.getInstance().getConfigManager().getPrefix();
            Component prefix = LegacyComponentSerializer.legacyAmpersand().deserialize(prefixStr);

            Component alert = prefix
                    .append(Component.text(data.getPlayer().getName(), NamedTextColor.AQUA))
                    .append(Component.text(" failed ", NamedTextColor.GRAY))
                    .append(Component.text(name + " (" + type + ")", NamedTextColor.WHITE))
                    .append(Component.text(" [VL: " + (int) vl + "]", NamedTextColor.RED));

            Bukkit.getOnlinePlayers().stream()
                    .filter(p -> p.hasPermission("aegis.alerts"))
                    .forEach(p -> p.sendMessage(alert));

            // External Alerts (Webhook)
            DiscordWebhook.sendAlert(
                    data.getPlayer().getName(), name, type, (int) vl, details);
        }

        // Nothing here resets vl, so once it reaches maxVl every further failure calls punish
        // again until decay lowers it.
        if (vl >= maxVl) {
            punish();
        }
    }

    protected void punish() {
        String commandPattern = AegisAC.getInstance().getConfigManager().getPunishment(configPath, "kick %player% [AegisAC] Unfair Advantage");
        // A punishment of NONE, in any letter case, turns punishment off for this check.
        if (commandPattern.equalsIgnoreCase("NONE")) return;

        String resolvedCommand = commandPattern.replace("%player%", data.getPlayer().getName());

        // The command runs from a scheduled task on the server's main thread, whatever thread fail
        // was called on.
        Bukkit.getScheduler().runTask(AegisAC.getInstance(), () -> {
            AegisAC.getInstance().getPunishmentManager().execute(data.getPlayer(), resolvedCommand);
        });
    }

    protected void decay(double amount) {
        // A configured decay_rate replaces the amount passed in, and vl never drops below zero: vl
        // 0.03 with rate 0.05 becomes 0.
        double rate = AegisAC.getInstance().getConfigManager().getDecayRate(configPath, amount);
        this.vl = Math.max(0, this.vl - rate);
    }

    // Getters
    public PlayerData getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public double getVl() {
        return vl;
    }

    /**
     * Only maxVl is refreshed; name, type and configPath stay as the constructor set them.
     */
    public void reload() {
        if (this.getClass().isAnnotationPresent(CheckInfo.class)) {
            CheckInfo info = this.getClass().getAnnotation(CheckInfo.class);
            this.maxVl = AegisAC.getInstance().getConfigManager().getVlThreshold(configPath, info.maxVl());
        }
    }
}
