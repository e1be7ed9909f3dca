// Stand-in for Paper's API (not the real server).
package org.bukkit.event.inventory;

import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.Recipe;

public class CraftItemEvent extends InventoryClickEvent {
    private final Recipe recipe;

    /**
     * Takes no slot type or inventory action, unlike Bukkit's constructor.
     */
    public CraftItemEvent(Recipe recipe, InventoryView what, int rawSlot, ClickType click, int hotbarKey) {
        super(what, rawSlot, click, hotbarKey);
        this.recipe = recipe;
    }

    @Override
    public CraftingInventory getInventory() {
        return (CraftingInventory) super.getInventory();
    }

    public Recipe getRecipe() {
        return recipe;
    }
}
