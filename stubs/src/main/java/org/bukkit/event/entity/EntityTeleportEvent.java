// Stand-in for Paper's API (not the real server).
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/**
 * Unlike Paper, no origin is kept and the destination cannot change: getFrom and setTo are absent.
 */
public class EntityTeleportEvent extends EntityEvent implements Cancellable {
    private final Location to;
    private boolean cancel;

    public EntityTeleportEvent(Entity what, Location to) {
        super(what);
        this.to = to;
    }

    public Location getTo() {
        return to;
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
