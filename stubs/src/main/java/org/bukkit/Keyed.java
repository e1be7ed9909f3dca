// Stand-in for Paper's API (not the real server).
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}
