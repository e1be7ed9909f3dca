// Stand-in for Paper's API (not the real server).
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

public class EntityBreakDoorEvent extends EntityChangeBlockEvent {
    public EntityBreakDoorEvent(LivingEntity entity) {
        super(entity);
    }
}
