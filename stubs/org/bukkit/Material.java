// Stand-in for Paper's API: the members that AegisAC and the stand-in server call.
package org.bukkit;

public enum Material {
    AIR, STONE(true), WATER, LAVA, LADDER, VINE, SCAFFOLDING, TWISTING_VINES, WEEPING_VINES, CAVE_VINES, COBWEB;

    private final boolean solid;

    Material() {
        this(false);
    }

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }
}
