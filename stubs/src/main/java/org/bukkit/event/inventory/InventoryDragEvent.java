// Stand-in for Paper's API (not the real server).
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * No dragged slots or new items are recorded, only the old cursor.
 */
public class InventoryDragEvent extends InventoryInteractEvent {
    private final ItemStack oldCursor;

    public InventoryDragEvent(InventoryView what, ItemStack oldCursor) {
        super(what);
        this.oldCursor = oldCursor;
    }

    public ItemStack getOldCursor() {
        return oldCursor;
    }
}
