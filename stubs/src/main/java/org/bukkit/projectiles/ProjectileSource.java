// Stand-in for Paper's API (not the real server).
package org.bukkit.projectiles;

public interface ProjectileSource {
}
