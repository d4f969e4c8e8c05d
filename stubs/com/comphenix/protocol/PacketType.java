// Stand-in for ProtocolLib 5.3.0's API: the members that AegisAC and the stand-in server call.
package com.comphenix.protocol;

/** Packet types, compared by identity. */
public class PacketType {

    /**
     * In this stub a type carries no protocol, sender or id, unlike ProtocolLib's PacketType,
     * which holds them.
     */
    private PacketType() {
    }

    public static class Play {
        public static class Client {
            public static final PacketType FLYING = new PacketType();
            public static final PacketType POSITION = new PacketType();
            public static final PacketType POSITION_LOOK = new PacketType();
            public static final PacketType LOOK = new PacketType();
            public static final PacketType USE_ENTITY = new PacketType();
            public static final PacketType ARM_ANIMATION = new PacketType();
            public static final PacketType TRANSACTION = new PacketType();
            public static final PacketType PONG = new PacketType();
        }

        public static class Server {
            public static final PacketType ENTITY_VELOCITY = new PacketType();
            public static final PacketType POSITION = new PacketType();
        }
    }
}
