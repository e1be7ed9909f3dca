// Stand-in for Paper's API (not the real server).
package io.papermc.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/**
 * Not Cancellable and holds no trade recipe, unlike Paper's event.
 */
public class PlayerPurchaseEvent extends PlayerEvent {
    private boolean increaseTradeUses;

    public PlayerPurchaseEvent(Player player, boolean increaseTradeUses) {
        super(player);
        this.increaseTradeUses = increaseTradeUses;
    }

    public boolean willIncreaseTradeUses() {
        return increaseTradeUses;
    }

    public void setIncreaseTradeUses(boolean increaseTradeUses) {
        this.increaseTradeUses = increaseTradeUses;
    }
}
