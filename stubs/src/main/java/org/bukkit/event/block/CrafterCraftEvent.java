// Stand-in for Paper's API (not the real server).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

/**
 * The result is fixed here; Paper's setResult and getRecipe are absent.
 */
public class CrafterCraftEvent extends BlockEvent implements Cancellable {
    private final ItemStack result;
    private boolean cancel;

    public CrafterCraftEvent(Block theBlock, ItemStack result) {
        super(theBlock);
        this.result = result;
    }

    public ItemStack getResult() {
        return result;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
