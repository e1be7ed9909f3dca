// Stand-in for Paper's API (not the real server).
package org.bukkit.potion;

import org.bukkit.Keyed;

public abstract class PotionEffectType implements Keyed {
    public static final PotionEffectType SPEED = get("speed");
    public static final PotionEffectType STRENGTH = get("strength");

    private static PotionEffectType get(String key) {
        return standin.Registries.effect(key);
    }
}
