// Stand-in for Paper's API: the members that AegisAC and the stand-in server call.
package org.bukkit.potion;

public abstract class PotionEffectType {
    public static final PotionEffectType SPEED = new PotionEffectType() {
    };
    public static final PotionEffectType LEVITATION = new PotionEffectType() {
    };
    public static final PotionEffectType SLOW_FALLING = new PotionEffectType() {
    };
}
