// Stand-in for Paper's API (not the real server).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerExpCooldownChangeEvent extends PlayerEvent {
    private final ChangeReason reason;
    private int newCooldown;

    public PlayerExpCooldownChangeEvent(Player player, int newCooldown, ChangeReason reason) {
        super(player);
        this.newCooldown = newCooldown;
        this.reason = reason;
    }

    public ChangeReason getReason() {
        return reason;
    }

    public int getNewCooldown() {
        return newCooldown;
    }

    public void setNewCooldown(int newCooldown) {
        this.newCooldown = newCooldown;
    }

    public enum ChangeReason {
        PICKUP_ORB, PLUGIN
    }
}
