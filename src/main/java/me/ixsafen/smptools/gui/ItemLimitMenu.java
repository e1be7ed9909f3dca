/*
 * Shows each item limit as one entry of the paginated menu and lets admins edit it. Clicks on an
 * entry change that limit through the features store, and clicks in the player's own inventory add
 * a new limit of 1. Each call to list() copies the limit map's entries into a fresh list, so entry
 * and clickEntry index into the map's iteration order at the moment of the call. Without the admin
 * permission, every edit is refused through noPermission, and only the read-only lore is shown.
 */
package me.ixsafen.smptools.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ixsafen.smptools.SMPTools;
import me.ixsafen.smptools.util.Text;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Per-player item limits: a list of items with a max carry amount each. Left/right clicks adjust
 * the amount, shift-left adds 10, shift-right removes. Add items by clicking them in your own
 * inventory while this menu is open, and they default to a limit of 1.
 */
public final class ItemLimitMenu extends Menu {

    public ItemLimitMenu(SMPTools plugin, Player viewer) {
        super(plugin, viewer, "<dark_gray>Item Limit");
    }

    /**
     * The copy lets a menu position be looked up by index. Positions match entryCount only while
     * the map is not changed between the two calls.
     */
    private List<Map.Entry<Material, Integer>> list() {
        return new ArrayList<>(plugin.features().itemLimits().entrySet());
    }

    @Override
    protected int entryCount() {
        return plugin.features().itemLimits().size();
    }

    @Override
    protected ItemStack entry(int index) {
        Map.Entry<Material, Integer> e = list().get(index);
        var lore = new ArrayList<String>();
        lore.add("<gray>Max per player: <yellow>" + e.getValue());
        if (canEdit()) {
            lore.add("");
            lore.add("<yellow>Left-click: <white>+1  <yellow>Right-click: <white>-1");
            lore.add("<yellow>Shift-left: <white>+10  <yellow>Shift-right: <white>remove");
        }
        // A material with no item form cannot be shown as an icon, so a barrier is shown for it
        // instead.
        Material icon = e.getKey().isItem() ? e.getKey() : Material.BARRIER;
        ItemStack item = Text.item(icon, "<white>" + Text.pretty(e.getKey().name()), lore, false);
        // The stack size mirrors the limit, clamped to between 1 and the item's max stack size. A
        // limit of 0 shows 1 item, and a limit of 100 on a 64-stack item shows 64.
        item.setAmount(Math.max(1, Math.min(e.getValue(), item.getMaxStackSize())));
        return item;
    }

    @Override
    protected void clickEntry(int index, InventoryClickEvent e) {
        if (!canEdit()) {
            noPermission();
            return;
        }
        Map.Entry<Material, Integer> entry = list().get(index);
        ClickType click = e.getClick();
        int value = entry.getValue();
        // Shift-right is tested first because it also counts as a right click. It passes -1 and
        // reports the limit as removed, rather than lowering the count.
        if (click == ClickType.SHIFT_RIGHT) {
            plugin.features().setLimit(entry.getKey(), -1);
            plugin.msg(viewer, "<gray>Removed the limit for <white>" + Text.pretty(entry.getKey().name()) + "<gray>.");
            return;
        }
        // Any click that is neither shift nor right adds 1. Right-click floors the count at 0, so
        // a limit of 0 stays at 0.
        if (click == ClickType.SHIFT_LEFT) value += 10;
        else if (click.isRightClick()) value = Math.max(0, value - 1);
        else value += 1;
        plugin.features().setLimit(entry.getKey(), value);
    }

    @Override
    public void clickBottom(InventoryClickEvent e) {
        ItemStack item = e.getCurrentItem();
        if (item == null || item.getType().isAir()) return;
        if (!canEdit()) {
            noPermission();
            return;
        }
        Material m = item.getType();
        // An item that already has a limit is turned away here, so its current count is not reset
        // to 1.
        if (plugin.features().itemLimits().containsKey(m)) {
            plugin.msg(viewer, "<gray>That item already has a limit.");
            return;
        }
        plugin.features().setLimit(m, 1);
        plugin.msg(viewer, "<gray>Added a limit for <white>" + Text.pretty(m.name()) + "<gray>. Adjust it in the menu.");
    }

    @Override
    protected ItemStack infoItem() {
        return Text.item(Material.HOPPER, "<gold>Item Limit", List.of(
                "<gray>Players can't carry more than the limit.",
                "<gray>Extra items are dropped.",
                "",
                "<yellow>Click an item in your inventory to add it."), false);
    }

    @Override
    protected Menu backMenu() {
        return new MainMenu(plugin, viewer);
    }
}
