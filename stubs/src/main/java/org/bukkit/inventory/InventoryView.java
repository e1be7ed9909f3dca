// Stand-in for Paper's API (not the real server).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public interface InventoryView {
    Inventory getTopInventory();

    Inventory getBottomInventory();

    HumanEntity getPlayer();

    ItemStack getCursor();

    void setCursor(ItemStack item);
}
