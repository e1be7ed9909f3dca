/*
 * Clicks through the /smptools chest menus as an admin and as a plain player, then checks
 * config.yml, stored values and world borders. Main menu slots follow Feature ordinals. List menus
 * take new entries from the clicker's own inventory below the 54-slot top, and different click
 * types raise, lower or clear values. The plain player's clicks leave the tested values unchanged
 * and bring a view-only message.
 */
package me.ixsafen.smptools;

import static me.ixsafen.smptools.Feature.*;
import static org.bukkit.event.inventory.ClickType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ixsafen.smptools.gui.MainMenu;
import me.ixsafen.smptools.gui.Menu;
import me.ixsafen.smptools.gui.WorldBorderMenu;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class MenuTest extends ServerCase {

    private Inventory top(StandinPlayer p) {
        return p.getOpenInventory().getTopInventory();
    }

    /**
     * Main menu icons sit at their feature's ordinal, so clicking that slot opens the feature's
     * submenu.
     */
    private StandinPlayer open(StandinPlayer p, Feature f) {
        p.chat("/smptools");
        p.click(f.ordinal(), LEFT);
        return p;
    }

    /**
     * Inventory slot 9 is the first storage slot, which the 54-slot menu view shows at raw slot
     * 54.
     */
    private StandinPlayer withDirt(StandinPlayer p) {
        p.getInventory().setItem(9, new ItemStack(Material.DIRT));
        return p;
    }

    @Test
    void mainMenu() throws Exception {
        var fm = plugin.features();
        var a = admin("Alex");
        a.chat("/smptools");
        assertInstanceOf(MainMenu.class, top(a).getHolder());
        // The click itself is cancelled while PvP is switched off and saved to config at once.
        assertTrue(a.click(PVP.ordinal(), LEFT).isCancelled());
        assertTrue(file("config.yml").contains("  pvp: false"));
        assertTrue(a.received().contains("PvP is now disabled."));
        for (var c : List.of(LEFT, SHIFT_LEFT, SHIFT_LEFT, RIGHT, SHIFT_RIGHT)) a.click(PEARL_COOLDOWN.ordinal(), c);
        assertTrue(file("config.yml").contains("ender-pearl-cooldown: 10"));
        plugin.data().addMaceCrafted();
        // A middle click on the mace limit resets the crafted count to 0 and the limit to -1.
        a.click(MACE_LIMIT.ordinal(), MIDDLE);
        assertEquals(0, plugin.data().macesCrafted());
        assertEquals(-1, fm.number(MACE_LIMIT));

        var b = player("Bob");
        b.chat("/smptools");
        b.click(PVP.ordinal(), LEFT);
        b.click(PEARL_COOLDOWN.ordinal(), LEFT);
        assertTrue(b.received().contains("You can only view these settings."));
        assertFalse(fm.on(PVP));
        assertEquals(10, fm.number(PEARL_COOLDOWN));

        // Slots 50 and 48 page forward and back, as the icon in slot 0 changes from cobweb to
        // string.
        a.click(50, LEFT);
        assertEquals(Material.COBWEB, top(a).getItem(0).getType());
        a.click(0, LEFT);
        assertTrue(fm.on(EZ_COBWEB));
        a.click(48, LEFT);
        assertEquals(Material.STRING, top(a).getItem(0).getType());
        a.click(WORLD_BORDER.ordinal(), LEFT);
        assertInstanceOf(WorldBorderMenu.class, top(a).getHolder());
        // 45 returns from a submenu to the main menu; 49 and 53 each close the menu, and 49 also
        // sends a chat message.
        a.click(45, LEFT);
        assertInstanceOf(MainMenu.class, top(a).getHolder());
        a.click(49, LEFT);
        assertFalse(top(a).getHolder() instanceof Menu);
        assertTrue(a.received().contains("https://discord.example/invite"));
        a.chat("/smptools");
        a.click(53, LEFT);
        assertFalse(top(a).getHolder() instanceof Menu);
    }

    @Test
    void materialLists() throws Exception {
        var fm = plugin.features();
        var a = open(withDirt(admin("Alex")), BLOCKED_ITEMS);
        // Clicking the dirt in the player's own inventory adds its type to the list without taking
        // the item.
        a.click(54, LEFT);
        assertEquals(Set.of(Material.DIRT), fm.materials(BLOCKED_ITEMS));
        assertTrue(file("config.yml").contains("- DIRT"));
        assertTrue(a.received().contains("Added Dirt to Blocked Items."));
        assertEquals(Material.DIRT, a.getInventory().getItem(9).getType());
        a.click(0, LEFT);
        assertTrue(fm.materials(BLOCKED_ITEMS).isEmpty());
        assertFalse(file("config.yml").contains("DIRT"));
        a.getInventory().setItem(0, new ItemStack(Material.STONE));
        // Raw slot 81 is hotbar slot 0 in this view, and the stone goes into the recipe blocker
        // only.
        open(a, RECIPE_BLOCKER).click(81, LEFT);
        assertEquals(Set.of(Material.STONE), fm.materials(RECIPE_BLOCKER));
        assertTrue(fm.materials(BLOCKED_ITEMS).isEmpty());
    }

    @Test
    void enchantLimits() throws Exception {
        var fm = plugin.features();
        var bane = NamespacedKey.minecraft("bane_of_arthropods"); // sorted index 1, max V
        var a = open(admin("Alex"), ENCHANT_BLOCKER);
        // Left lowers the level from the vanilla maximum: none, then 4, 3, 2, 1 and 0, which
        // becomes a block shown as a plain book; a further left keeps it blocked.
        a.click(1, LEFT);
        assertEquals(Map.of(bane, 4), fm.enchantLimits());
        for (int i = 0; i < 5; i++) a.click(1, LEFT);
        assertEquals(Set.of(bane), fm.blockedEnchants());
        assertTrue(fm.enchantLimits().isEmpty());
        assertEquals(Material.BOOK, top(a).getItem(1).getType());
        // Right from a block gives level 1, and five more rights end with no rule at all.
        a.click(1, RIGHT);
        assertEquals(Map.of(bane, 1), fm.enchantLimits());
        assertTrue(fm.blockedEnchants().isEmpty());
        assertTrue(file("config.yml").contains("minecraft:bane_of_arthropods: 1"));
        for (int i = 0; i < 5; i++) a.click(1, RIGHT);
        assertTrue(fm.enchantLimits().isEmpty() && fm.blockedEnchants().isEmpty());
    }

    @Test
    void potionBlocker() throws Exception {
        // The returned map is read again after each click without being fetched anew, so it
        // reflects later changes.
        var pots = plugin.features().blockedPotions();
        var abs = NamespacedKey.minecraft("absorption"); // sorted index 0
        var a = open(admin("Alex"), POTION_BLOCKER);
        // Left cycles a potion from unblocked to 2, then to 1 with a glass bottle icon, then back
        // to unblocked.
        a.click(0, LEFT);
        assertEquals(Map.of(abs, 2), pots);
        assertTrue(file("config.yml").contains("minecraft:absorption: 2"));
        a.click(0, LEFT);
        assertEquals(Map.of(abs, 1), pots);
        assertEquals(Material.GLASS_BOTTLE, top(a).getItem(0).getType());
        a.click(0, LEFT);
        assertTrue(pots.isEmpty());
    }

    @Test
    void itemLimits() throws Exception {
        var lim = plugin.features().itemLimits();
        var a = open(withDirt(admin("Alex")), ITEM_LIMIT);
        a.click(54, LEFT);
        assertEquals(Map.of(Material.DIRT, 1), lim);
        // These three clicks together take the limit from 1 to 11, and shift-right removes the
        // entry.
        for (var c : List.of(LEFT, SHIFT_LEFT, RIGHT)) a.click(0, c);
        assertEquals(Map.of(Material.DIRT, 11), lim);
        assertTrue(file("config.yml").contains("DIRT: 11"));
        a.click(0, SHIFT_RIGHT);
        assertTrue(lim.isEmpty());
        assertFalse(file("config.yml").contains("DIRT"));
    }

    @Test
    void worldBorder() throws Exception {
        var worlds = server.getWorlds();
        var ow = worlds.get(0).getWorldBorder();
        var nb = worlds.get(1).getWorldBorder();
        var a = admin("Alex");
        var b = player("Bob");
        a.teleport(new Location(worlds.get(0), 100.3, 64, -50.7));
        open(a, WORLD_BORDER);
        // Slot 0 adjusts the size, 1 the time and 2 centres on the clicker; the first round of
        // slots 3 and 4 applies to the first world only, and the change is broadcast to other
        // players.
        for (var c : List.of(LEFT, LEFT, RIGHT, SHIFT_LEFT, SHIFT_RIGHT, SHIFT_RIGHT, SHIFT_RIGHT)) a.click(0, c);
        a.click(1, LEFT);
        a.click(1, SHIFT_LEFT);
        a.click(2, LEFT);
        a.click(3, LEFT);
        a.click(4, LEFT);
        assertEquals(8100, ow.getSize());
        // The centre snaps to the middle of the clicker's block: 100.3 becomes 100.5 and -50.7
        // becomes -50.5.
        assertEquals(100.5, ow.getCenter().getX());
        assertEquals(-50.5, ow.getCenter().getZ());
        assertEquals(59_999_968, nb.getSize());
        assertTrue(b.received().contains("The world border is moving to 8100 blocks over 1m 10s."));
        assertTrue(file("config.yml").contains("time: 70"));
        a.click(3, LEFT);
        a.click(4, LEFT);
        // Applied to the second world, size and centre are divided by 8: 8100 / 8 = 1012.5 and
        // 100.5 / 8 = 12.5625.
        assertEquals(1012.5, nb.getSize());
        assertEquals(12.5625, nb.getCenter().getX());
    }

    @Test
    void viewOnlyAndBounds() throws Exception {
        var fm = plugin.features();
        var ow = server.getWorlds().get(0).getWorldBorder();
        // Bob's add, size change and apply are all ignored: the list stays empty, the border keeps
        // its size and config keeps size 10000.
        var b = open(withDirt(player("Bob")), BLOCKED_ITEMS);
        b.click(54, LEFT);
        open(b, WORLD_BORDER).click(0, LEFT);
        b.click(4, LEFT);
        assertTrue(fm.materials(BLOCKED_ITEMS).isEmpty());
        assertEquals(59_999_968, ow.getSize());
        assertTrue(file("config.yml").contains("size: 10000"));
        assertTrue(b.received().contains("You can only view these settings."));

        var a = open(withDirt(admin("Alex")), BLOCKED_ITEMS);
        a.click(54, LEFT);
        a.click(54, LEFT);
        assertEquals(Set.of(Material.DIRT), fm.materials(BLOCKED_ITEMS));
        assertTrue(a.received().contains("already in the list"));
        open(a, ITEM_LIMIT).click(54, LEFT);
        a.click(0, RIGHT);
        a.click(0, RIGHT);
        a.click(54, LEFT);
        // Two lowers from 1 stop at 0, and adding dirt again does not reset its limit.
        assertEquals(Map.of(Material.DIRT, 0), fm.itemLimits());
        open(a, WORLD_BORDER);
        for (int i = 0; i < 11; i++) a.click(0, SHIFT_RIGHT);
        a.click(1, RIGHT);
        a.click(4, LEFT);
        // Shrinking far past the bottom stops at a width of 16.
        assertEquals(16, ow.getSize());
        assertTrue(a.received().contains("is now 16 blocks wide"));
    }
}
