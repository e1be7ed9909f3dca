// Stand-in for Paper's API (not the real server).
package org.bukkit.inventory;

import org.jetbrains.annotations.NotNull;

public interface InventoryHolder {
    @NotNull Inventory getInventory();
}
