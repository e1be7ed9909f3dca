// Stand-in for the Paper server (not the real server): block data by kind: stairs, slabs, trapdoors, tripwire and plain blocks.
package standin;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Slab;
import org.bukkit.block.data.type.Stairs;
import org.bukkit.block.data.type.TrapDoor;
import org.bukkit.block.data.type.Tripwire;

public final class BlockDatas {
    private BlockDatas() {
    }

    public static BlockData create(Material m) {
        String n = m.name();
        if (n.endsWith("_STAIRS"))
            return new StairsData(m);
        if (n.endsWith("_SLAB"))
            return new SlabData(m);
        if (n.endsWith("_TRAPDOOR"))
            return new TrapDoorData(m);
        // All other materials get the plain data here, while the server gives many of them, such
        // as doors and fences, their own kind.
        return m == Material.TRIPWIRE ? new TripwireData(m) : new Data(m);
    }

    public static class Data implements BlockData {
        private final Material material;
        /**
         * Always BOTTOM in this stub, while on the server the half of a stair or trapdoor can be
         * set.
         */
        private final Bisected.Half half = Bisected.Half.BOTTOM;
        /**
         * Always NORTH in this stub, while on the server a directional block's facing can be set.
         */
        private final BlockFace facing = BlockFace.NORTH;
        private boolean waterlogged;
        private Slab.Type slabType = Slab.Type.BOTTOM;
        private boolean attached;
        private boolean powered;

        Data(Material material) {
            this.material = material;
        }

        @Override
        public Material getMaterial() {
            return material;
        }

        @Override
        public Data clone() {
            try {
                return (Data) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        public Bisected.Half getHalf() {
            return half;
        }

        public BlockFace getFacing() {
            return facing;
        }

        public boolean isWaterlogged() {
            return waterlogged;
        }

        public void setWaterlogged(boolean waterlogged) {
            this.waterlogged = waterlogged;
        }

        public Slab.Type getType() {
            return slabType;
        }

        public void setType(Slab.Type type) {
            slabType = type;
        }

        public boolean isAttached() {
            return attached;
        }

        public void setAttached(boolean attached) {
            this.attached = attached;
        }

        public boolean isPowered() {
            return powered;
        }

        public void setPowered(boolean powered) {
            this.powered = powered;
        }
    }

    static final class StairsData extends Data implements Stairs {
        StairsData(Material m) {
            super(m);
        }
    }

    static final class SlabData extends Data implements Slab {
        SlabData(Material m) {
            super(m);
        }
    }

    static final class TrapDoorData extends Data implements TrapDoor {
        TrapDoorData(Material m) {
            super(m);
        }
    }

    static final class TripwireData extends Data implements Tripwire {
        TripwireData(Material m) {
            super(m);
        }
    }
}
