// Stand-in for Paper's API (not the real server).
package org.bukkit.enchantments;

import org.bukkit.Keyed;

/**
 * Declares only getMaxLevel of Bukkit's many abstract enchantment queries.
 */
public abstract class Enchantment implements Keyed {
    public static final Enchantment RIPTIDE = get("riptide");
    public static final Enchantment SHARPNESS = get("sharpness");
    public static final Enchantment EFFICIENCY = get("efficiency");
    public static final Enchantment MENDING = get("mending");

    private static Enchantment get(String key) {
        return standin.Registries.enchantment(key);
    }

    public abstract int getMaxLevel();
}
