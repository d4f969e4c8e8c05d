// Stand-in for the server's world: flat, stone below y=64 and air above, with the blocks that `set` changes.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

final class StandInWorld implements World {
    private final StandInServer server;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();

    StandInWorld(StandInServer server) {
        this.server = server;
    }

    @Override
    public List<Entity> getEntities() {
        // Online players only, unlike Bukkit, which returns every entity in this world.
        return new ArrayList<>(server.getOnlinePlayers());
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        Material type = blocks.getOrDefault(List.of(x, y, z), y < 64 ? Material.STONE : Material.AIR);
        return new Block() {
            @Override
            public Material getType() {
                return type;
            }

            @Override
            public boolean isLiquid() {
                return type == Material.WATER || type == Material.LAVA;
            }
        };
    }

    /** Sets every block of the box between the two corners to the type. */
    void set(int x1, int y1, int z1, int x2, int y2, int z2, Material type) {
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++) {
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
                    blocks.put(List.of(x, y, z), type);
                }
            }
        }
    }
}
