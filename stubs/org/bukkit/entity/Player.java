// Stand-in for Paper's API: the members that AegisAC and the stand-in server call.
package org.bukkit.entity;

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

    boolean hasPotionEffect(PotionEffectType type);

    PotionEffect getPotionEffect(PotionEffectType type);

    void kick(Component message);

    BanEntry banPlayer(String reason, String source);

    void kickPlayer(String message);

    int getPing();
}
