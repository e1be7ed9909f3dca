// Stand-in for Paper's API (not the real server).
package org.bukkit.block.data;

public interface Attachable extends BlockData {
    boolean isAttached();

    void setAttached(boolean attached);
}
