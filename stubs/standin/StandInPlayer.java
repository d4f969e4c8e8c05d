// Stand-in for a connected player of the stand-in server: the server's actions set its state.
package standin;

import java.util.Date;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.BanEntry;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

final class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final int entityId;
    private final boolean op;
    private final UUID uuid = UUID.randomUUID();
    Location location;
    boolean onGround = true;
    GameMode gameMode = GameMode.SURVIVAL;
    boolean allowFlight;
    boolean swimming;
    boolean gliding;
    boolean inVehicle;
    int speedLevel;
    long lastMove;

    StandInPlayer(StandInServer server, String name, int entityId, boolean op, Location location) {
        this.server = server;
        this.name = name;
        this.entityId = entityId;
        this.op = op;
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    /** An op has every permission, anyone else none. */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[chat " + name + "] " + message);
    }

    @Override
    public void sendMessage(Component message) {
        sendMessage(StandInServer.plain(message));
    }

    @Override
    public int getEntityId() {
        return entityId;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isInsideVehicle() {
        return inVehicle;
    }

    @Override
    public boolean isOnGround() {
        return onGround;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public boolean getAllowFlight() {
        return allowFlight;
    }

    @Override
    public double getEyeHeight() {
        // Fixed standing height; Paper lowers it while sneaking, swimming or gliding.
        return 1.62;
    }

    @Override
    public boolean isSwimming() {
        return swimming;
    }

    @Override
    public boolean isGliding() {
        return gliding;
    }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) {
        // Only speed is ever active here; levitation and slow falling always read absent.
        return type == PotionEffectType.SPEED && speedLevel > 0;
    }

    @Override
    public PotionEffect getPotionEffect(PotionEffectType type) {
        return hasPotionEffect(type) ? new PotionEffect(type, Integer.MAX_VALUE, speedLevel - 1) : null;
    }

    @Override
    public void kick(Component message) {
        server.kick(this, StandInServer.plain(message));
    }

    @Override
    public BanEntry banPlayer(String reason, Date expires, String source) {
        // Records no ban and returns null without kicking, while Paper stores a ban entry, returns
        // it and kicks the player.
        server.print("[ban " + name + "] " + reason + " (by " + source + ")" + (expires == null ? "" : " until " + expires.toInstant()));
        return null;
    }

    @Override
    public void kickPlayer(String message) {
        server.kick(this, message);
    }

    @Override
    public int getPing() {
        // Always 0, while Paper reports the measured latency.
        return 0;
    }
}
