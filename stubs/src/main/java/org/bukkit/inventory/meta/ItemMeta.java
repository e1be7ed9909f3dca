// Stand-in for Paper's API (not the real server).
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.persistence.PersistentDataHolder;

/**
 * Has no checks such as hasDisplayName or hasLore, unlike Paper's ItemMeta.
 */
public interface ItemMeta extends Cloneable, PersistentDataHolder {
    Component displayName();

    void displayName(Component displayName);

    List<Component> lore();

    void lore(List<? extends Component> lore);

    void setEnchantmentGlintOverride(Boolean override);

    Map<Enchantment, Integer> getEnchants();

    boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

    boolean removeEnchant(Enchantment ench);

    ItemMeta clone();
}
