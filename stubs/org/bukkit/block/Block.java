// Stand-in for Paper's API: the members that AegisAC and the stand-in server call.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
    Material getType();

    boolean isLiquid();
}
