// Stand-in for Paper's API (not the real server).
package org.bukkit.inventory;

public interface CraftingInventory extends Inventory {
    ItemStack getResult();

    void setResult(ItemStack newResult);

    ItemStack[] getMatrix();

    Recipe getRecipe();
}
