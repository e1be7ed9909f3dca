// Stand-in for Paper's API (not the real server).
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class PlayerFishEvent extends PlayerEvent {
    private final Entity entity;

    public PlayerFishEvent(Player player, Entity entity) {
        super(player);
        this.entity = entity;
    }

    public Entity getCaught() {
        return entity;
    }
}
