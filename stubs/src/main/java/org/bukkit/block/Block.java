// Stand-in for Paper's API (not the real server).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

/**
 * Only some block calls and no behaviour, unlike Bukkit's Block, which has many more.
 */
public interface Block {
    Material getType();

    void setType(Material type);

    BlockData getBlockData();

    void setBlockData(BlockData data);

    void setBlockData(BlockData data, boolean applyPhysics);

    Block getRelative(int modX, int modY, int modZ);

    Block getRelative(BlockFace face);

    boolean isPassable();

    World getWorld();

    Location getLocation();

    int getX();

    int getY();

    int getZ();

    boolean breakNaturally(ItemStack tool);
}
