/*
 * Holds one player's per-connection state, rebuilt from each movement packet: processMovement
 * moves the current position into lastLocation and derives position and rotation deltas,
 * processVelocity and tick count movement packets since the last server velocity, and
 * processTeleport zeroes the next movement's deltas. Checks read these values through the getters
 * after each update, so the deltas describe the latest movement step.
 */
package dev.aegis.anticheat.data;

import dev.aegis.anticheat.check.Check;
import dev.aegis.anticheat.util.CustomLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

public class PlayerData {
    private final Player player;
    private final UUID uuid;

    // --- Movement State ---
    private CustomLocation lastLocation;
    private CustomLocation currentLocation;
    private double deltaX, deltaY, deltaZ;
    private double deltaXZ;
    private float deltaYaw, deltaPitch;
    private float lastDeltaYaw, lastDeltaPitch;

    // --- Physics State ---
    private double velocityX, velocityY, velocityZ;
    private int velocityTicks;
    private boolean teleported;

    // --- Connection State ---
    private long ping;
    private int transactionId;

    // --- Packet Info ---
    private boolean clientOnGround;
    private boolean lastClientOnGround;

    // --- Check Instances ---
    private final List<Check> checks = new ArrayList<>();

    // --- Meta ---
    private boolean isBypassing = false;

    public PlayerData(Player player) {
        this.player = player;
        this.uuid = player.getUniqueId();
    }

    public Player getPlayer() { return player; }
    public UUID getUuid() { return uuid; }

    /**
     * On the first call currentLocation is null, so every delta stays zero and only the position
     * is stored. Example: moving from x 10, z 0 to x 10.3, z 0.4 gives deltaXZ sqrt(0.09 + 0.16) =
     * 0.5.
     */
    public void processMovement(double x, double y, double z, float yaw, float pitch, boolean onGround) {
        // The old ground flag is kept before being overwritten so checks can compare this packet
        // with the one before.
        lastClientOnGround = clientOnGround;
        clientOnGround = onGround;

        if (currentLocation != null) {
            // After a teleport the movement starts at the new position: no delta spans the teleport
            lastLocation = teleported ? new CustomLocation(x, y, z, yaw, pitch) : currentLocation.clone();

            deltaX = x - lastLocation.getX();
            deltaY = y - lastLocation.getY();
            deltaZ = z - lastLocation.getZ();
            deltaXZ = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);

            // The previous rotation deltas are kept before recomputing, so lastDeltaYaw and
            // deltaYaw cover two consecutive movements.
            lastDeltaYaw = deltaYaw;
            lastDeltaPitch = deltaPitch;
            deltaYaw = Math.abs(yaw - lastLocation.getYaw());
            deltaPitch = Math.abs(pitch - lastLocation.getPitch());
        }

        currentLocation = new CustomLocation(x, y, z, yaw, pitch);
        // Cleared after every movement, so only the first movement after a teleport gets zero
        // deltas.
        teleported = false;
    }

    public void processVelocity(double x, double y, double z) {
        this.velocityX = x;
        this.velocityY = y;
        this.velocityZ = z;
        // Reset here and raised by tick on each movement packet, so it counts movement packets
        // since the last velocity.
        this.velocityTicks = 0;
    }

    public void processTeleport() {
        this.teleported = true;
    }

    public void tick() {
        velocityTicks++;
    }

    public CustomLocation getCurrentLocation() { return currentLocation; }
    public CustomLocation getLastLocation() { return lastLocation; }
    public double getDeltaX() { return deltaX; }
    public double getDeltaY() { return deltaY; }
    public double getDeltaZ() { return deltaZ; }
    public double getDeltaXZ() { return deltaXZ; }
    public float getDeltaYaw() { return deltaYaw; }
    public float getDeltaPitch() { return deltaPitch; }
    public float getLastDeltaYaw() { return lastDeltaYaw; }
    public float getLastDeltaPitch() { return lastDeltaPitch; }
    public double getVelocityY() { return velocityY; }
    public int getVelocityTicks() { return velocityTicks; }
    public long getPing() { return ping; }
    public void setPing(long ping) { this.ping = ping; }
    public boolean isBypassing() { return isBypassing; }
    public void setBypassing(boolean bypassing) { this.isBypassing = bypassing; }
    /**
     * Returns the live list, not a copy; the join handler adds check instances to it directly.
     */
    public List<Check> getChecks() { return checks; }
    public boolean isClientOnGround() { return clientOnGround; }
    public boolean isLastClientOnGround() { return lastClientOnGround; }
}
