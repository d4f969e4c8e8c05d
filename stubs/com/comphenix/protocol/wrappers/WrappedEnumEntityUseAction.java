// Stand-in for ProtocolLib 5.3.0's API: the members that AegisAC and the stand-in server call.
package com.comphenix.protocol.wrappers;

import org.bukkit.util.Vector;

/** What a USE_ENTITY packet does to its target: attack, interact, or interact at a point (the hand and point are not kept). */
public class WrappedEnumEntityUseAction {
    private final EnumWrappers.EntityUseAction action;

    private WrappedEnumEntityUseAction(EnumWrappers.EntityUseAction action) {
        this.action = action;
    }

    public static WrappedEnumEntityUseAction attack() {
        return new WrappedEnumEntityUseAction(EnumWrappers.EntityUseAction.ATTACK);
    }

    public static WrappedEnumEntityUseAction interact(EnumWrappers.Hand hand) {
        return new WrappedEnumEntityUseAction(EnumWrappers.EntityUseAction.INTERACT);
    }

    public static WrappedEnumEntityUseAction interactAt(EnumWrappers.Hand hand, Vector position) {
        return new WrappedEnumEntityUseAction(EnumWrappers.EntityUseAction.INTERACT_AT);
    }

    public EnumWrappers.EntityUseAction getAction() {
        return action;
    }
}
