// Stand-in for Paper's API (not the real server).
package org.bukkit;

import org.bukkit.attribute.Attribute;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.potion.PotionEffectType;

import standin.Registries;

/**
 * Only three of Bukkit's registries exist here.
 */
public interface Registry<T extends Keyed> extends Iterable<T> {
    Registry<Attribute> ATTRIBUTE = Registries.ATTRIBUTE;
    Registry<Enchantment> ENCHANTMENT = Registries.ENCHANTMENT;
    Registry<PotionEffectType> EFFECT = Registries.EFFECT;

    T get(NamespacedKey key);
}
