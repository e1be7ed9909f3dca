// Stand-in for Paper's API (not the real server).
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;

/**
 * Unlike Bukkit, keeps no hand slot and has no getHand.
 */
public class EntityResurrectEvent extends EntityEvent implements Cancellable {
    private boolean cancel;

    public EntityResurrectEvent(LivingEntity what) {
        super(what);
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
