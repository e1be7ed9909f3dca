// Stand-in for Paper's API (not the real server).
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final int rawSlot;
    private final ClickType click;
    private final int hotbarKey;

    // Raw slots run through the top inventory, then the bottom one; a bottom player inventory
    // shows its main slots 9-35 first and the hotbar 0-8 last. A negative raw slot is outside.
    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click, int hotbarKey) {
        super(view);
        this.rawSlot = rawSlot;
        this.click = click;
        this.hotbarKey = hotbarKey;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public int getSlot() {
        int top = getView().getTopInventory().getSize();
        if (rawSlot < top) return rawSlot;
        int s = rawSlot - top;
        if (!(getView().getBottomInventory() instanceof PlayerInventory)) return s;
        return s < 27 ? s + 9 : s - 27;
    }

    public Inventory getClickedInventory() {
        if (rawSlot < 0) return null;
        return rawSlot < getView().getTopInventory().getSize() ? getView().getTopInventory() : getView().getBottomInventory();
    }

    public ItemStack getCurrentItem() {
        Inventory inv = getClickedInventory();
        return inv == null ? null : inv.getItem(getSlot());
    }

    public ItemStack getCursor() {
        return getView().getCursor();
    }

    public ClickType getClick() {
        return click;
    }

    public int getHotbarButton() {
        return click == ClickType.NUMBER_KEY ? hotbarKey : -1;
    }
}
