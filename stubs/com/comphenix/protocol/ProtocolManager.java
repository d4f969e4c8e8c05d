// Stand-in for ProtocolLib 5.3.0's API: the members that AegisAC and the stand-in server call.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketListener;

public interface ProtocolManager {
    void addPacketListener(PacketListener listener);
}
