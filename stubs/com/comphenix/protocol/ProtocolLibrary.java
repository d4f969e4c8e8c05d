// Stand-in for ProtocolLib 5.3.0's API: the members that AegisAC and the stand-in server call.
package com.comphenix.protocol;

public class ProtocolLibrary {
    private static ProtocolManager manager;

    public static ProtocolManager getProtocolManager() {
        return manager;
    }

    /** ProtocolLib's own start-up: the stand-in server hands in its protocol manager. */
    public static void setProtocolManager(ProtocolManager protocolManager) {
        manager = protocolManager;
    }
}
