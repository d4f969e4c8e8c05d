// Stand-in for ProtocolLib 5.3.0's API: the members that AegisAC and the stand-in server call.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.PacketType.Play.Client;
import com.comphenix.protocol.PacketType.Play.Server;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.WrappedEnumEntityUseAction;

/** A packet's fields by type, in the Minecraft 1.21 order that AegisAC reads. */
public class PacketContainer {
    private final PacketType type;
    private final StructureModifier<Double> doubles;
    private final StructureModifier<Float> floats;
    private final StructureModifier<Boolean> booleans;
    private final StructureModifier<Integer> integers;
    private final StructureModifier<WrappedEnumEntityUseAction> useActions;

    public PacketContainer(PacketType type) {
        this.type = type;
        boolean movement = type == Client.FLYING || type == Client.POSITION
                || type == Client.POSITION_LOOK || type == Client.LOOK;
        // movement: x, y, z; yaw, pitch; onGround. USE_ENTITY: target id; action. ENTITY_VELOCITY: id, x, y, z.
        doubles = new StructureModifier<>(movement ? 3 : 0, 0.0);
        floats = new StructureModifier<>(movement ? 2 : 0, 0f);
        booleans = new StructureModifier<>(movement ? 1 : 0, false);
        // Types not named here get no fields of any kind. In ProtocolLib every packet type carries
        // its real fields.
        integers = new StructureModifier<>(type == Client.USE_ENTITY ? 1 : type == Server.ENTITY_VELOCITY ? 4 : 0, 0);
        useActions = new StructureModifier<>(type == Client.USE_ENTITY ? 1 : 0, null);
    }

    public PacketType getType() {
        return type;
    }

    public StructureModifier<Double> getDoubles() {
        return doubles;
    }

    public StructureModifier<Float> getFloat() {
        return floats;
    }

    public StructureModifier<Boolean> getBooleans() {
        return booleans;
    }

    public StructureModifier<Integer> getIntegers() {
        return integers;
    }

    public StructureModifier<WrappedEnumEntityUseAction> getEnumEntityUseActions() {
        return useActions;
    }
}
