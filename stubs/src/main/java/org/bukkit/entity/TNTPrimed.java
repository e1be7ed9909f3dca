// Stand-in for Paper's API (not the real server).
package org.bukkit.entity;

public interface TNTPrimed extends Entity {
    Entity getSource();

    void setSource(Entity source);
}
