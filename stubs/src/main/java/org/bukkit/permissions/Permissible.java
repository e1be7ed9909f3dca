// Stand-in for Paper's API (not the real server).
package org.bukkit.permissions;

public interface Permissible {
    boolean isOp();

    void setOp(boolean value);

    boolean hasPermission(String name);
}
