// Stand-in for Paper's API (not the real server).
package org.bukkit.entity;

import org.bukkit.inventory.Merchant;

public interface AbstractVillager extends LivingEntity, Merchant {
    boolean isAdult();
}
