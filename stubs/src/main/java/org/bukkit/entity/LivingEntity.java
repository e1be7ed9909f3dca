// Stand-in for Paper's API (not the real server).
package org.bukkit.entity;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.projectiles.ProjectileSource;

/**
 * A subset of Bukkit's methods; no getEyeLocation here.
 */
public interface LivingEntity extends Entity, ProjectileSource {
    double getHealth();

    void setHealth(double health);

    void damage(double amount, Entity source);

    AttributeInstance getAttribute(Attribute attribute);

    Player getKiller();

    boolean isGliding();

    void setGliding(boolean gliding);

    boolean isLeashed();

    boolean setLeashHolder(Entity holder);
}
