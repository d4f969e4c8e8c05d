// Stand-in for Paper's API: the members that AegisAC and the stand-in server call.
package org.bukkit.potion;

public class PotionEffect {
    private final int amplifier;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        // Type and duration are dropped; Bukkit's PotionEffect keeps both.
        this.amplifier = amplifier;
    }

    public int getAmplifier() {
        return amplifier;
    }
}
