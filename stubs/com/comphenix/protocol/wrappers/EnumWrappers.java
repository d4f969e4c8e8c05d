// Stand-in for ProtocolLib 5.3.0's API: the members that AegisAC and the stand-in server call.
package com.comphenix.protocol.wrappers;

public abstract class EnumWrappers {
    public enum EntityUseAction {
        INTERACT, ATTACK, INTERACT_AT
    }

    public enum Hand {
        MAIN_HAND, OFF_HAND
    }
}
