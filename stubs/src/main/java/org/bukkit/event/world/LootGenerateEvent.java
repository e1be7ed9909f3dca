// Stand-in for Paper's API (not the real server).
package org.bukkit.event.world;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * Not cancellable here, unlike Paper's event, which also carries the world and loot table.
 */
public class LootGenerateEvent extends Event {
    private final List<ItemStack> loot;

    public LootGenerateEvent(List<ItemStack> items) {
        this.loot = new ArrayList<>(items);
    }

    public List<ItemStack> getLoot() {
        return loot;
    }

    public void setLoot(Collection<ItemStack> loot) {
        List<ItemStack> copy = loot == null ? List.of() : new ArrayList<>(loot);
        this.loot.clear();
        this.loot.addAll(copy);
    }
}
