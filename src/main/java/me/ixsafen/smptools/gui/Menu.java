package me.ixsafen.smptools.gui;

import java.util.List;

import me.ixsafen.smptools.SMPTools;
import me.ixsafen.smptools.util.Text;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/**
 * Base class for the paginated GUI menus. Top 45 slots hold content; the bottom row holds
 * navigation (back, prev, info, next, close). Subclasses fill in the entries.
 */
public abstract class Menu implements InventoryHolder {

    /**
     * The chest has 54 slots (six rows of nine). Slots 0-44 hold content and 45-53 form the
     * navigation row.
     */
    protected static final int PER_PAGE = 45;
    private static final int SLOT_BACK = 45;
    private static final int SLOT_PREV = 48;
    protected static final int SLOT_INFO = 49;
    private static final int SLOT_NEXT = 50;
    private static final int SLOT_CLOSE = 53;

    protected final SMPTools plugin;
    protected final Player viewer;
    protected int page;
    private final Inventory inventory;

    protected Menu(SMPTools plugin, Player viewer, String title) {
        this.plugin = plugin;
        this.viewer = viewer;
        // Making this menu the holder lets an inventory event be traced back to the menu that owns
        // the inventory.
        this.inventory = Bukkit.createInventory(this, 54, Text.c(title));
    }

    @Override
    public @NotNull Inventory getInventory() {
        return inventory;
    }

    protected boolean canEdit() {
        return viewer.hasPermission(SMPTools.PERM_ADMIN);
    }

    /** Open (or refresh) this menu for the viewer. */
    public void open() {
        // Renders before opening so the first view already shows the contents.
        render();
        viewer.openInventory(inventory);
    }

    // ---- subclass API ----

    /** Number of entries to show (materials, toggles, ...). */
    protected abstract int entryCount();

    /** The item representing entry {@code index}. */
    protected abstract ItemStack entry(int index);

    /** Handle a click on entry {@code index}. */
    protected abstract void clickEntry(int index, InventoryClickEvent e);

    /** The center info item. */
    protected abstract ItemStack infoItem();

    /** The menu to return to, or {@code null} for the top level. */
    protected Menu backMenu() {
        return null;
    }

    /** Called when the player clicks their own inventory while this menu is open. */
    public void clickBottom(InventoryClickEvent e) {
    }

    // ---- rendering ----

    public void render() {
        inventory.clear();
        int count = entryCount();
        // Ceiling division that never goes below one page. For example, 0 entries gives 1 page, 45
        // gives 1, and 46 gives 2.
        int pages = Math.max(1, (count + PER_PAGE - 1) / PER_PAGE);
        // Pulls the page back when entries were removed and the current page no longer exists.
        if (page >= pages) page = pages - 1;

        int start = page * PER_PAGE;
        for (int i = 0; i < PER_PAGE && start + i < count; i++) {
            inventory.setItem(i, entry(start + i));
        }

        ItemStack filler = Text.item(Material.GRAY_STAINED_GLASS_PANE, " ", List.of(), false);
        // Fills the whole bottom row first, then the navigation items overwrite their own slots.
        for (int i = PER_PAGE; i < 54; i++) inventory.setItem(i, filler);

        if (backMenu() != null) {
            inventory.setItem(SLOT_BACK, Text.item(Material.ARROW, "<yellow>Back", List.of(), false));
        }
        if (page > 0) {
            inventory.setItem(SLOT_PREV, Text.item(Material.SPECTRAL_ARROW, "<yellow>Previous Page",
                    List.of("<gray>Page " + page + "/" + pages), false));
        }
        if (page < pages - 1) {
            inventory.setItem(SLOT_NEXT, Text.item(Material.SPECTRAL_ARROW, "<yellow>Next Page",
                    List.of("<gray>Page " + (page + 2) + "/" + pages), false));
        }
        inventory.setItem(SLOT_INFO, infoItem());
        inventory.setItem(SLOT_CLOSE, Text.item(Material.BARRIER, "<red>Close", List.of(), false));
    }

    // ---- click handling ----

    public void clickTop(InventoryClickEvent e) {
        int slot = e.getRawSlot();
        // On a partial last page, clicks on empty content slots fall past entryCount and are
        // ignored.
        if (slot < PER_PAGE) {
            int index = page * PER_PAGE + slot;
            if (index < entryCount()) clickEntry(index, e);
            return;
        }
        switch (slot) {
            case SLOT_BACK -> {
                Menu back = backMenu();
                // A new instance is created each time, so the previous page is not kept.
                if (back != null) back.open();
            }
            case SLOT_PREV -> {
                if (page > 0) {
                    page--;
                    render();
                }
            }
            case SLOT_NEXT -> {
                // Checks the live entry count, since it may have changed since the last render.
                if ((page + 1) * PER_PAGE < entryCount()) {
                    page++;
                    render();
                }
            }
            case SLOT_CLOSE -> viewer.closeInventory();
            default -> { /* info / filler — do nothing */ }
        }
    }

    protected void noPermission() {
        plugin.msg(viewer, "<red>You can only view these settings.");
    }
}
