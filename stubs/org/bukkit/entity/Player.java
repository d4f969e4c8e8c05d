// Stand-in for Paper's API: the members that AegisAC and the stand-in server call.
package org.bukkit.entity;

import java.util.Date;

import net.kyori.adventure.text.Component;

import org.bukkit.BanEntry;
import org.bukkit.GameMode;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface Player extends Entity {
    GameMode getGameMode();

    boolean getAllowFlight();

    double getEyeHeight();

    boolean isSwimming();

    boolean isGliding();

    boolean hasPotionEffect(PotionEffectType type);

    PotionEffect getPotionEffect(PotionEffectType type);

    void kick(Component message);

    default BanEntry banPlayer(String reason, String source) {
        return banPlayer(reason, null, source);
    }

    /** Bans the player until expires, or for good when it is null. */
    BanEntry banPlayer(String reason, Date expires, String source);

    void kickPlayer(String message);

    int getPing();
}
