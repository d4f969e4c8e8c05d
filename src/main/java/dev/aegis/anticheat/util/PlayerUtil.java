package dev.aegis.anticheat.util;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

/**
 * Utility class for common player potion effect checks.
 */
public class PlayerUtil {

    /**
     * Gets the effective amplifier for a potion effect.
     * Minecraft internally stores amplifiers as 0-indexed values
     * (Speed I has amplifier 0), so we add 1 to get the display-level
     * amplifier.
     *
     * @param player The player to check
     * @param effect The potion effect type to query
     * @return The effect amplifier (1 for level I, 2 for level II, etc.), or 0 if the effect is not active
     */
    public static int getAmplifier(Player player, PotionEffectType effect) {
        // The check comes first because Bukkit's getPotionEffect returns null for an absent
        // effect. Calling it directly would throw here.
        if (player.hasPotionEffect(effect)) {
            return player.getPotionEffect(effect).getAmplifier() + 1;
        }
        // Zero means no effect, which is distinct from level I (stored 0, returned 1).
        return 0;
    }

    /**
     * Checks if a player has a specific potion effect active.
     *
     * @param player The player to check
     * @param effect The potion effect type to check for
     * @return true if the player has the effect active, false otherwise
     */
    public static boolean hasEffect(Player player, PotionEffectType effect) {
        return player.hasPotionEffect(effect);
    }
}
