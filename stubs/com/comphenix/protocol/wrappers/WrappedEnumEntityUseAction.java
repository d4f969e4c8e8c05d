// Stand-in for ProtocolLib 5.3.0's API: the members that AegisAC and the stand-in server call.
package com.comphenix.protocol.wrappers;

import org.bukkit.util.Vector;

/** What a USE_ENTITY packet does to its target: attack, interact with a hand, or interact at a point. */
public class WrappedEnumEntityUseAction {
    private final EnumWrappers.EntityUseAction action;
    private final EnumWrappers.Hand hand;
    private final Vector position;

    private WrappedEnumEntityUseAction(EnumWrappers.EntityUseAction action, EnumWrappers.Hand hand, Vector position) {
        this.action = action;
        this.hand = hand;
        this.position = position;
    }

    public static WrappedEnumEntityUseAction attack() {
        return new WrappedEnumEntityUseAction(EnumWrappers.EntityUseAction.ATTACK, null, null);
    }

    public static WrappedEnumEntityUseAction interact(EnumWrappers.Hand hand) {
        return new WrappedEnumEntityUseAction(EnumWrappers.EntityUseAction.INTERACT, hand, null);
    }

    public static WrappedEnumEntityUseAction interactAt(EnumWrappers.Hand hand, Vector position) {
        return new WrappedEnumEntityUseAction(EnumWrappers.EntityUseAction.INTERACT_AT, hand, position);
    }

    public EnumWrappers.EntityUseAction getAction() {
        return action;
    }
}
