// Stand-in for Paper's API (not the real server).
package org.bukkit.entity.minecart;

import org.bukkit.entity.Entity;

public interface ExplosiveMinecart extends Entity {
}
