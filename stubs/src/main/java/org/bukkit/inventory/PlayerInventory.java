// Stand-in for Paper's API (not the real server).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * Lacks Paper's per-slot armour accessors such as getHelmet and setBoots.
 */
public interface PlayerInventory extends Inventory {
    ItemStack[] getArmorContents();

    void setArmorContents(ItemStack[] items);

    ItemStack[] getStorageContents();

    void setStorageContents(ItemStack[] items);

    ItemStack getItem(EquipmentSlot slot);

    void setItem(EquipmentSlot slot, ItemStack item);

    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);

    ItemStack getItemInOffHand();

    void setItemInOffHand(ItemStack item);

    @Override
    HumanEntity getHolder();
}
