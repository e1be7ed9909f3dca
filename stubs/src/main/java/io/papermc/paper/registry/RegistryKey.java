// Stand-in for Paper's API (not the real server).
package io.papermc.paper.registry;

import org.bukkit.Keyed;
import org.bukkit.Registry;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.potion.PotionEffectType;

/**
 * Each key resolves itself to a Bukkit Registry constant through registry(), which Paper's
 * RegistryKey does not offer.
 */
public interface RegistryKey<T extends Keyed> {
    RegistryKey<Enchantment> ENCHANTMENT = () -> Registry.ENCHANTMENT;
    RegistryKey<PotionEffectType> MOB_EFFECT = () -> Registry.EFFECT;

    Registry<T> registry();
}
