// Stand-in for the Paper server (not the real server): a block: a position in a world, whose data the world keeps.
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

/**
 * Holds only a world and coordinates, reading and writing the world's data on each call.
 */
public final class StandinBlock implements Block {
    private final StandinWorld world;
    private final int x;
    private final int y;
    private final int z;

    StandinBlock(StandinWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Material getType() {
        return world.data(x, y, z).getMaterial();
    }

    @Override
    public void setType(Material type) {
        world.data(x, y, z, BlockDatas.create(type));
    }

    @Override
    public BlockData getBlockData() {
        return world.data(x, y, z);
    }

    @Override
    public void setBlockData(BlockData data) {
        world.data(x, y, z, data);
    }

    @Override
    public void setBlockData(BlockData data, boolean applyPhysics) {
        // applyPhysics is ignored; Paper runs physics when it is true.
        setBlockData(data);
    }

    @Override
    public Block getRelative(int modX, int modY, int modZ) {
        return new StandinBlock(world, x + modX, y + modY, z + modZ);
    }

    @Override
    public Block getRelative(BlockFace face) {
        return getRelative(face.getModX(), face.getModY(), face.getModZ());
    }

    @Override
    public boolean isPassable() {
        Material m = getType();
        // A fixed material list, unlike Paper's collision check, so flowers or torches are not
        // passable here.
        return m.isAir() || m == Material.WATER || m == Material.BUBBLE_COLUMN || m == Material.TRIPWIRE;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public boolean breakNaturally(ItemStack tool) {
        Material type = getType();
        if (type.isAir())
            return false;
        setType(Material.AIR);
        if (type.isItem())
            world.dropItemNaturally(getLocation().add(0.5, 0.5, 0.5), new ItemStack(type));
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StandinBlock b && b.world == world && b.x == x && b.y == y && b.z == z;
    }

    @Override
    public int hashCode() {
        return (x * 31 + y) * 31 + z;
    }

    @Override
    public String toString() {
        return "Block{" + world.getName() + " " + x + "," + y + "," + z + " " + getType() + "}";
    }
}
