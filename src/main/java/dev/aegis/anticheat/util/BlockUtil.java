/*
 * Static block tests: liquid and solid defer to Bukkit's block and material, while climbable
 * matches a fixed list of ladder, four vine types and scaffolding, and is false otherwise.
 */
package dev.aegis.anticheat.util;

import org.bukkit.block.Block;

public class BlockUtil {

    public static boolean isLiquid(Block block) {
        return block.isLiquid();
    }

    public static boolean isClimbable(Block block) {
        switch (block.getType()) {
            case LADDER:
            case VINE:
            case TWISTING_VINES:
            case WEEPING_VINES:
            case CAVE_VINES:
            case SCAFFOLDING:
                return true;
            default:
                return false;
        }
    }

    public static boolean isSolid(Block block) {
        return block.getType().isSolid();
    }
}
