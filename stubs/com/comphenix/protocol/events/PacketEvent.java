// Stand-in for ProtocolLib 5.3.0's API: the members that AegisAC and the stand-in server call.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import java.util.EventObject;

import org.bukkit.entity.Player;

/**
 * This stub has no cancelled flag, unlike ProtocolLib's PacketEvent, which listeners cancel with
 * setCancelled.
 */
public class PacketEvent extends EventObject {
    private final PacketContainer packet;
    private final Player player;

    private PacketEvent(Object source, PacketContainer packet, Player player) {
        super(source);
        this.packet = packet;
        this.player = player;
    }

    public static PacketEvent fromClient(Object source, PacketContainer packet, Player client) {
        return new PacketEvent(source, packet, client);
    }

    public static PacketEvent fromServer(Object source, PacketContainer packet, Player recipient) {
        return new PacketEvent(source, packet, recipient);
    }

    public PacketContainer getPacket() {
        return packet;
    }

    public PacketType getPacketType() {
        return packet.getType();
    }

    public Player getPlayer() {
        return player;
    }
}
