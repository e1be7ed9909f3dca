// Stand-in for Paper's API (not the real server).
package org.bukkit.entity;

public interface Phantom extends Enemy {
}
