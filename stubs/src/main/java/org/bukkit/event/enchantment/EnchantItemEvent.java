// Stand-in for Paper's API (not the real server).
package org.bukkit.event.enchantment;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.inventory.InventoryEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Paper, there is no level cost, enchanting block or button index, only the enchanter, the
 * item and the enchantment map.
 */
public class EnchantItemEvent extends InventoryEvent implements Cancellable {
    private final Player enchanter;
    private final ItemStack item;
    private final Map<Enchantment, Integer> enchants;
    private boolean cancel;

    public EnchantItemEvent(Player enchanter, InventoryView view, ItemStack item, Map<Enchantment, Integer> enchants) {
        super(view);
        this.enchanter = enchanter;
        this.item = item;
        this.enchants = new HashMap<>(enchants);
    }

    public Player getEnchanter() {
        return enchanter;
    }

    public ItemStack getItem() {
        return item;
    }

    public Map<Enchantment, Integer> getEnchantsToAdd() {
        return enchants;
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
