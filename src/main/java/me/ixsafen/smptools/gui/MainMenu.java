/*
 * Builds the top settings menu from every Feature whose isAvailable() is true and renders each one
 * by its type. Toggles show on or off, numbers show a formatted value, the border shows the first
 * world's border size, and list-style features show their entry count. Clicks on toggles and
 * numbers change the FeatureManager directly after a canEdit() check. List, potion, limit, enchant
 * and border features open their own sub-menus instead. Raw slot 49 is intercepted in clickTop
 * before the Menu base handles the click.
 */
package me.ixsafen.smptools.gui;

import java.util.ArrayList;
import java.util.List;

import me.ixsafen.smptools.Feature;
import me.ixsafen.smptools.FeatureManager;
import me.ixsafen.smptools.SMPTools;
import me.ixsafen.smptools.util.Text;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Top-level menu listing every available {@link Feature}.
 *
 * Sub-menus open for material lists, enchant limits, potions,
 * item limits and the world border. Clicking slot 49 sends the
 * Discord link in chat.
 */
public final class MainMenu extends Menu {

    /**
     * Keeps Feature.values() order, filtered once at construction. The index given to entry() and
     * clickEntry() refers to this list.
     */
    private final List<Feature> features = new ArrayList<>();

    public MainMenu(SMPTools plugin, Player viewer) {
        super(plugin, viewer, "<dark_gray>SMPTools Settings");
        for (Feature f : Feature.values()) if (f.isAvailable()) features.add(f);
    }

    @Override protected int entryCount() { return features.size(); }

    @Override
    protected ItemStack entry(int index) {
        Feature f = features.get(index);
        FeatureManager fm = plugin.features();
        List<String> lore = new ArrayList<>();
        lore.add("<gray>" + f.description());
        lore.add("");
        // Read once so the edit hints and the trailing "View only" note agree for this render.
        boolean edit = canEdit();
        boolean glow = false;
        String name;
        switch (f.type()) {
            case TOGGLE -> {
                boolean on = fm.on(f);
                // Only enabled toggles glow.
                glow = on;
                name = (on ? "<green>" : "<red>") + f.displayName();
                lore.add(on ? "<green>● Enabled" : "<red>● Disabled");
                if (edit) { lore.add(""); lore.add("<yellow>Click to " + (on ? "<red>disable" : "<green>enable")); }
            }
            case NUMBER -> {
                int v = fm.number(f);
                name = "<aqua>" + f.displayName();
                lore.add("<gray>Value: <yellow>" + formatNumber(f, v));
                // The mace limit also shows the crafted count kept in plugin data.
                if (f == Feature.MACE_LIMIT) lore.add("<gray>Maces crafted: <yellow>" + plugin.data().macesCrafted());
                if (edit) {
                    lore.add("");
                    lore.add("<yellow>Left-click: <white>+1  <yellow>Right-click: <white>-1");
                    lore.add("<yellow>Shift-click: <white>±10");
                    if (f == Feature.MACE_LIMIT) lore.add("<yellow>Middle/Q: <white>reset crafted counter");
                    // For the mace limit a negative value means unlimited, matching formatNumber.
                    // For every other number, 0 means off.
                    lore.add("<dark_gray>" + (f == Feature.MACE_LIMIT ? "-1 = unlimited" : "0 = off"));
                }
            }
            case BORDER -> {
                name = "<gold>" + f.displayName();
                // The size comes from the first world returned by Bukkit.getWorlds() and is
                // truncated to whole blocks, so 5999.8 shows as 5999.
                lore.add("<gray>Size: <yellow>" + (int) Bukkit.getWorlds().get(0).getWorldBorder().getSize() + " blocks");
                lore.add("");
                lore.add("<yellow>Click to open");
            }
            default -> {
                // The remaining types show a count. ENCHANT_LIST adds the blocked set to the limit
                // map, and any other list type falls back to fm.materials(f).
                int size = switch (f.type()) {
                    case ENCHANT_LIST -> fm.blockedEnchants().size() + fm.enchantLimits().size();
                    case POTION_MAP -> fm.blockedPotions().size();
                    case LIMIT_MAP -> fm.itemLimits().size();
                    default -> fm.materials(f).size();
                };
                // Glows once the list has at least one entry; an empty list shows "none".
                glow = size > 0;
                name = "<gold>" + f.displayName();
                lore.add("<gray>Entries: <yellow>" + (size == 0 ? "none" : size));
                lore.add("");
                lore.add("<yellow>Click to open");
            }
        }
        // Non-editors still see "Click to open" on border and list entries, because opening those
        // sub-menus has no permission check here.
        if (!edit) { lore.add(""); lore.add("<dark_gray>View only"); }
        return Text.item(f.icon(), name, lore, glow);
    }

    private static String formatNumber(Feature f, int v) {
        // Checked in order: mace limit, PvP protection in minutes, then any key ending in
        // -cooldown as seconds. A cooldown of 30 shows "30s", and 0 or below shows "Off".
        if (f == Feature.MACE_LIMIT) return v < 0 ? "Unlimited" : String.valueOf(v);
        if (f == Feature.PVP_PROTECTION) return v + " minutes";
        if (f.key().endsWith("-cooldown")) return v <= 0 ? "Off" : v + "s";
        return String.valueOf(v);
    }

    @Override
    protected void clickEntry(int index, InventoryClickEvent e) {
        Feature f = features.get(index);
        FeatureManager fm = plugin.features();
        switch (f.type()) {
            // Sub-menus open for any viewer. EnchantMenu and PotionMenu check canEdit in their own
            // click handlers.
            case ENCHANT_LIST -> new EnchantMenu(plugin, viewer).open();
            case POTION_MAP -> new PotionMenu(plugin, viewer).open();
            case LIMIT_MAP -> new ItemLimitMenu(plugin, viewer).open();
            case TOGGLE -> {
                if (!canEdit()) { noPermission(); return; }
                // The state is read again after setToggle, so the message reports what the manager
                // now holds.
                fm.setToggle(f, !fm.on(f));
                plugin.msg(viewer, "<gray>" + f.displayName() + " is now "
                        + (fm.on(f) ? "<green>enabled" : "<red>disabled") + "<gray>.");
            }
            case NUMBER -> {
                if (!canEdit()) { noPermission(); return; }
                ClickType click = e.getClick();
                // Middle-click or drop resets the mace crafted counter.
                if (f == Feature.MACE_LIMIT && (click == ClickType.MIDDLE
                        || click == ClickType.DROP || click == ClickType.CONTROL_DROP)) {
                    // Resets the counter and calls refreshMenus, then returns early so the ±step
                    // logic below is skipped.
                    plugin.data().resetMaces();
                    plugin.refreshMenus();
                    plugin.msg(viewer, "<gray>Mace crafted counter reset.");
                    return;
                }
                // Left gives +1, right −1, shift-left +10 and shift-right −10. The sum goes to
                // setNumber without clamping here, so 3 shift-right-clicked passes −7.
                int step = click.isShiftClick() ? 10 : 1;
                int delta = click.isRightClick() ? -step : step;
                fm.setNumber(f, fm.number(f) + delta);
            }
            case BORDER -> new WorldBorderMenu(plugin, viewer).open();
            case MATERIAL_LIST -> new MaterialListMenu(plugin, viewer, f).open();
            // Types with no case above ignore the click.
            default -> { }
        }
    }

    @Override
    protected ItemStack infoItem() {
        return Text.item(Material.BOOK, "<gradient:#55ff55:#00aaff>SMPTools</gradient>",
                List.of("<gray>All your SMP settings in one place.",
                        "",
                        canEdit() ? "<green>You can edit these settings." : "<dark_gray>View only",
                        "",
                        "<#5865F2>Discord: <white>https://discord.gg/example",
                        "<yellow>Click to get the link in chat"), false);
    }

    @Override
    public void clickTop(InventoryClickEvent e) {
        // Slot 49 is checked before super.clickTop, so a click there never reaches the base class
        // dispatch.
        if (e.getRawSlot() == SLOT_INFO) {
            // The inventory is closed first, then sendDiscord posts the link in chat.
            viewer.closeInventory();
            plugin.sendDiscord(viewer);
            return;
        }
        super.clickTop(e);
    }
}
