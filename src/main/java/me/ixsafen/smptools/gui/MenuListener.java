package me.ixsafen.smptools.gui;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;

/**
 * Routes clicks in an open Menu to the menu. Every click and drag in a menu view is cancelled, so
 * no item can be taken out of or put into it.
 */
public final class MenuListener implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (!(e.getView().getTopInventory().getHolder() instanceof Menu menu)) return;
        e.setCancelled(true);
        int slot = e.getRawSlot();
        // A negative raw slot is a click outside the window.
        if (slot < 0) return;
        if (slot < e.getView().getTopInventory().getSize()) menu.clickTop(e);
        else menu.clickBottom(e);
    }

    @EventHandler
    public void onDrag(InventoryDragEvent e) {
        if (e.getView().getTopInventory().getHolder() instanceof Menu) e.setCancelled(true);
    }
}
