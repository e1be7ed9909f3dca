// Stand-in for Paper's API (not the real server).
package org.bukkit.enchantments;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;

public abstract class Enchantment implements Keyed {
    public static final Enchantment RIPTIDE = get("riptide");
    public static final Enchantment SHARPNESS = get("sharpness");
    public static final Enchantment EFFICIENCY = get("efficiency");
    public static final Enchantment MENDING = get("mending");

    private static Enchantment get(String key) {
        return Registry.ENCHANTMENT.get(NamespacedKey.minecraft(key));
    }

    public abstract int getMaxLevel();
}
