/*
 * Point with yaw and pitch and no world; every field is final, so clone just builds a new instance
 * from the same five values without calling Object.clone.
 */
package dev.aegis.anticheat.util;

public class CustomLocation {
    private final double x, y, z;
    private final float yaw, pitch;

    public CustomLocation(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }

    @Override
    public CustomLocation clone() {
        return new CustomLocation(x, y, z, yaw, pitch);
    }
}
