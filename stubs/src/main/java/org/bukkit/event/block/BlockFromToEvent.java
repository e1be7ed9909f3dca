// Stand-in for Paper's API (not the real server).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

/**
 * Unlike Bukkit, keeps no BlockFace, so there is no getFace.
 */
public class BlockFromToEvent extends BlockEvent implements Cancellable {
    private final Block to;
    private boolean cancel;

    public BlockFromToEvent(Block block, Block toBlock) {
        super(block);
        this.to = toBlock;
    }

    public Block getToBlock() {
        return to;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
