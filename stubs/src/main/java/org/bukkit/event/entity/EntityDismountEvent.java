// Stand-in for Paper's API (not the real server).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDismountEvent extends EntityEvent {
    private final Entity dismounted;

    public EntityDismountEvent(Entity what, Entity dismounted) {
        super(what);
        this.dismounted = dismounted;
    }

    public Entity getDismounted() {
        return dismounted;
    }
}
