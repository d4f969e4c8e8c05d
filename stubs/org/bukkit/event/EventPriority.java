// Stand-in for Paper's API: the members that AegisAC and the stand-in server call.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
