// Stand-in for Paper's API (not the real server).
package org.bukkit.potion;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;

public abstract class PotionEffectType implements Keyed {
    public static final PotionEffectType SPEED = get("speed");
    public static final PotionEffectType STRENGTH = get("strength");

    private static PotionEffectType get(String key) {
        return Registry.EFFECT.get(NamespacedKey.minecraft(key));
    }
}
