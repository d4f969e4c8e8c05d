// Stand-in for Paper's API: the members that AegisAC and the stand-in server call.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public interface World {
    List<Entity> getEntities();

    Block getBlockAt(int x, int y, int z);
}
