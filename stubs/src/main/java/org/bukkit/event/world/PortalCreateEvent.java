// Stand-in for Paper's API (not the real server).
package org.bukkit.event.world;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Holds no portal blocks or world, unlike Paper's event, whose getBlocks lists the portal's
 * blocks.
 */
public class PortalCreateEvent extends Event implements Cancellable {
    private final Entity entity;
    private final CreateReason reason;
    private boolean cancel;

    public PortalCreateEvent(Entity entity, CreateReason reason) {
        this.entity = entity;
        this.reason = reason;
    }

    public Entity getEntity() {
        return entity;
    }

    public CreateReason getReason() {
        return reason;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }

    public enum CreateReason {
        FIRE, NETHER_PAIR, END_PLATFORM
    }
}
