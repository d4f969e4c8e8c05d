// Stand-in for Paper's API: the members that AegisAC and the stand-in server call.
package org.bukkit;

public enum GameMode {
    CREATIVE, SURVIVAL, ADVENTURE, SPECTATOR
}
