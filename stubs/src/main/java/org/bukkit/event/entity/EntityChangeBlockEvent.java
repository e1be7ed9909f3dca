// Stand-in for Paper's API (not the real server).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/**
 * Unlike Paper, no block or new block data is carried, only the entity.
 */
public class EntityChangeBlockEvent extends EntityEvent implements Cancellable {
    private boolean cancel;

    public EntityChangeBlockEvent(Entity what) {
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
