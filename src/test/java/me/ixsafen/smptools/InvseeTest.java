/*
 * Drives the /invsee command through chat, as an admin and as a plain player. The opened top
 * inventory mirrors the target's slots, and items taken from it leave the target's inventory.
 * Wrong input produces usage, offline, console and permission messages.
 */
package me.ixsafen.smptools;

import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class InvseeTest extends ServerCase {

    /**
     * Returns null for an empty slot instead of calling getType on a missing item.
     */
    static Material at(Inventory inv, int slot) {
        return inv.getItem(slot) == null ? null : inv.getItem(slot).getType();
    }

    @Test
    void adminTakesItemFromAnotherInventory() {
        var alex = admin("Alex");
        var steve = player("Steve");
        var inv = steve.getInventory();
        inv.setItem(0, new ItemStack(Material.EMERALD, 3));
        inv.setItem(35, new ItemStack(Material.APPLE));
        inv.setArmorContents(new ItemStack[] {new ItemStack(Material.NETHERITE_BOOTS), null, null, new ItemStack(Material.NETHERITE_HELMET)});
        inv.setItemInOffHand(new ItemStack(Material.SHIELD));
        alex.chat("/invsee Steve");
        var top = alex.getOpenInventory().getTopInventory();
        // In this layout slots 0 to 35 are the target's main inventory, 36 to 39 the armour from
        // boots to helmet, and 40 the off hand.
        assertEquals(Material.APPLE, at(top, 35));
        assertEquals(Material.NETHERITE_BOOTS, at(top, 36));
        assertEquals(Material.NETHERITE_HELMET, at(top, 39));
        assertEquals(Material.SHIELD, at(top, 40));
        // Left-clicking slot 0 lifts the whole stack of 3 emeralds onto the cursor; after the
        // click on 43 and closing, the emeralds are in Alex's first slot and gone from Steve's.
        alex.click(0, ClickType.LEFT);
        assertEquals(3, alex.getOpenInventory().getCursor().getAmount());
        alex.click(43, ClickType.LEFT);
        alex.closeInventory();
        assertNull(at(inv, 0));
        assertEquals(Material.EMERALD, at(alex.getInventory(), 0));
        assertEquals(Material.NETHERITE_HELMET, at(inv, 39));
    }

    @Test
    void refusesMissingTargetsConsoleAndPlayers() {
        var alex = admin("Alex");
        alex.chat("/invsee");
        alex.chat("/invsee Nobody");
        assertTrue(alex.received().contains("Usage: /invsee <player>"));
        assertTrue(alex.received().contains("That player isn't online."));
        server.dispatchCommand(server.getConsoleSender(), "invsee Alex");
        assertTrue(server.getConsoleSender().received().contains("Only players"));
        var steve = player("Steve");
        steve.chat("/invsee Alex");
        assertTrue(steve.received().contains("You do not have permission"));
    }
}
