/*
 * Lists the materials stored for one feature and lets admins edit that list. Clicking an entry
 * removes its material, and clicking an item in the player's own inventory adds that item's
 * material. Both edits go through toggleMaterial, so each path makes sure the toggle goes the
 * intended way. Removals take the material from the list itself, and additions check contains()
 * first. Each list() call copies the feature's materials into a new list, so the menu's index maps
 * to the collection's iteration order at that moment.
 */
package me.ixsafen.smptools.gui;

import java.util.ArrayList;
import java.util.List;

import me.ixsafen.smptools.Feature;
import me.ixsafen.smptools.SMPTools;
import me.ixsafen.smptools.util.Text;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * A list of blocked materials for one feature. Click an item in your own inventory to add it,
 * click an entry to remove it.
 */
public final class MaterialListMenu extends Menu {

    /**
     * Selects which material collection, title, icon and info text this menu uses.
     */
    private final Feature feature;

    public MaterialListMenu(SMPTools plugin, Player viewer, Feature feature) {
        super(plugin, viewer, "<dark_gray>" + feature.displayName());
        this.feature = feature;
    }

    private List<Material> list() {
        return new ArrayList<>(plugin.features().materials(feature));
    }

    @Override
    protected int entryCount() {
        return list().size();
    }

    @Override
    protected ItemStack entry(int index) {
        Material m = list().get(index);
        var lore = new ArrayList<String>();
        lore.add("<red>● Blocked");
        if (canEdit()) {
            lore.add("");
            lore.add("<yellow>Click to remove");
        }
        // A material with no item form cannot be an icon, so it is shown as a barrier.
        Material icon = m.isItem() ? m : Material.BARRIER;
        return Text.item(icon, "<white>" + Text.pretty(m.name()), lore, false);
    }

    @Override
    protected void clickEntry(int index, InventoryClickEvent e) {
        if (!canEdit()) {
            noPermission();
            return;
        }
        Material m = list().get(index);
        // The material was just read from the list, so toggling it here takes it out.
        plugin.features().toggleMaterial(feature, m);
        plugin.msg(viewer, "<gray>Removed <white>" + Text.pretty(m.name()) + "<gray> from " +
                feature.displayName() + ".");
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
        // The same toggle call serves both adding and removing. So a material that is already
        // listed is refused here with a message, rather than being passed to the toggle.
        if (plugin.features().materials(feature).contains(m)) {
            plugin.msg(viewer, "<gray>That item is already in the list.");
            return;
        }
        plugin.features().toggleMaterial(feature, m);
        plugin.msg(viewer, "<gray>Added <white>" + Text.pretty(m.name()) + "<gray> to " + feature.displayName() + ".");
    }

    @Override
    protected ItemStack infoItem() {
        // Only the recipe blocker gets the crafting-only text. Every other feature gets the
        // broader description.
        String what = feature == Feature.RECIPE_BLOCKER
                ? "<gray>These items can't be crafted."
                : "<gray>These items can't be used, placed, crafted or picked up.";
        return Text.item(feature.icon(), "<gold>" + feature.displayName(), List.of(
                what,
                "",
                "<yellow>Click an item in your inventory to add it."), false);
    }

    @Override
    protected Menu backMenu() {
        return new MainMenu(plugin, viewer);
    }
}
