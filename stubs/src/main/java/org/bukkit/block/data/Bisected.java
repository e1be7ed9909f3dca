// Stand-in for Paper's API (not the real server).
package org.bukkit.block.data;

public interface Bisected extends BlockData {
    Half getHalf();

    enum Half { TOP, BOTTOM }
}
