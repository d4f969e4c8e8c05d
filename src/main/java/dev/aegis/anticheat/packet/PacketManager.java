/*
 * Feeds network packets into each player's data and checks. One ProtocolLibrary adapter listens
 * for client movement, combat, transaction and pong packets and for the server's velocity and
 * teleport packets, passing both directions to handlePacket. Movement packets update PlayerData
 * before the checks' processMovement runs, velocity and teleport packets update its physics state,
 * and then every listened packet goes to each check's processPacket.
 */
package dev.aegis.anticheat.packet;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import dev.aegis.anticheat.AegisAC;
import dev.aegis.anticheat.check.Check;
import dev.aegis.anticheat.data.PlayerData;

import org.bukkit.entity.Player;

public class PacketManager {

    private final AegisAC plugin;

    public PacketManager(AegisAC plugin) {
        this.plugin = plugin;
        // Registering in the constructor makes the listener live as soon as the manager is built.
        registerListeners();
    }

    private void registerListeners() {
        // LOWEST priority lets these handlers see packets before listeners at higher priorities
        // can change or cancel them.
        ProtocolLibrary.getProtocolManager().addPacketListener(
                new PacketAdapter(plugin, ListenerPriority.LOWEST,
                        PacketType.Play.Client.FLYING,
                        PacketType.Play.Client.POSITION,
                        PacketType.Play.Client.POSITION_LOOK,
                        PacketType.Play.Client.LOOK,
                        PacketType.Play.Client.USE_ENTITY,
                        PacketType.Play.Client.ARM_ANIMATION,
                        PacketType.Play.Client.TRANSACTION,
                        PacketType.Play.Client.PONG,
                        PacketType.Play.Server.ENTITY_VELOCITY,
                        PacketType.Play.Server.POSITION
                ) {
                    @Override
                    public void onPacketReceiving(PacketEvent event) {
                        handlePacket(event.getPlayer(), event);
                    }

                    @Override
                    public void onPacketSending(PacketEvent event) {
                        handlePacket(event.getPlayer(), event);
                    }
                }
        );
    }

    private void handlePacket(Player player, PacketEvent event) {
        // Packets for a player with no data, not yet created or already removed, are dropped
        // without reaching any check.
        if (player == null) return;
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        if (data == null) return;

        PacketType type = event.getPacketType();

        if (type == PacketType.Play.Client.FLYING || type == PacketType.Play.Client.POSITION ||
            type == PacketType.Play.Client.POSITION_LOOK || type == PacketType.Play.Client.LOOK) {

            double x = event.getPacket().getDoubles().readSafely(0);
            double y = event.getPacket().getDoubles().readSafely(1);
            double z = event.getPacket().getDoubles().readSafely(2);
            float yaw = event.getPacket().getFloat().readSafely(0);
            float pitch = event.getPacket().getFloat().readSafely(1);
            boolean onGround = event.getPacket().getBooleans().readSafely(0);

            // LOOK and FLYING carry no position; reuse the last known one
            if ((type == PacketType.Play.Client.LOOK || type == PacketType.Play.Client.FLYING) && data.getCurrentLocation() != null) {
                x = data.getCurrentLocation().getX();
                y = data.getCurrentLocation().getY();
                z = data.getCurrentLocation().getZ();
            }

            // POSITION and FLYING carry no rotation; reuse the last known one
            if ((type == PacketType.Play.Client.POSITION || type == PacketType.Play.Client.FLYING) && data.getCurrentLocation() != null) {
                yaw = data.getCurrentLocation().getYaw();
                pitch = data.getCurrentLocation().getPitch();
            }

            // The deltas must be updated before the loop below so each check's processMovement
            // reads this packet's movement.
            data.processMovement(x, y, z, yaw, pitch, onGround);
            data.setPing(player.getPing()); // HitboxA's ping compensation reads it
            // tick runs once per movement packet, so velocityTicks counts movement packets rather
            // than server ticks.
            data.tick(); // Increment tick counters

            // Trigger all movement-based checks
            for (Check check : data.getChecks()) {
                check.processMovement();
            }
        }

        // Update velocity from server packet
        if (type == PacketType.Play.Server.ENTITY_VELOCITY) {
             int entityId = event.getPacket().getIntegers().readSafely(0);
             // The server sends velocity for every visible entity; only the player's own entity id
             // is stored.
             if (entityId == player.getEntityId()) {
                 // The raw integer is divided by 8000, so a raw value of 4000 becomes 0.5 and
                 // -8000 becomes -1.0.
                 double velX = event.getPacket().getIntegers().readSafely(1) / 8000.0;
                 double velY = event.getPacket().getIntegers().readSafely(2) / 8000.0;
                 double velZ = event.getPacket().getIntegers().readSafely(3) / 8000.0;

                 data.processVelocity(velX, velY, velZ);
             }
        }

        // A teleport moves the player without a movement of their own
        if (type == PacketType.Play.Server.POSITION) {
            // Only the flag is set here; the next movement packet sees it and records zero deltas.
            data.processTeleport();
        }

        // Send packet to checks
        for (Check check : data.getChecks()) {
            // Every listened packet type, including those handled above, reaches processPacket
            // after PlayerData has been updated.
            check.processPacket(event.getPacket());
        }
    }
}
