// Stand-in for Paper's API (not the real server).
package io.papermc.paper.event.player;

import org.bukkit.entity.AbstractVillager;
import org.bukkit.entity.Player;

/**
 * Built without the trade recipe and XP flag that Paper's constructor takes.
 */
public class PlayerTradeEvent extends PlayerPurchaseEvent {
    private final AbstractVillager villager;

    public PlayerTradeEvent(Player player, AbstractVillager villager, boolean increaseTradeUses) {
        super(player, increaseTradeUses);
        this.villager = villager;
    }

    public AbstractVillager getVillager() {
        return villager;
    }
}
