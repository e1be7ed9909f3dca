// Stand-in for Paper's API (not the real server).
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerBedEnterEvent extends PlayerEvent implements Cancellable {
    private final Block bed;
    private final BedEnterResult bedEnterResult;
    private boolean cancel;

    public PlayerBedEnterEvent(Player who, Block bed, BedEnterResult bedEnterResult) {
        super(who);
        this.bed = bed;
        this.bedEnterResult = bedEnterResult;
    }

    public Block getBed() {
        return bed;
    }

    public BedEnterResult getBedEnterResult() {
        return bedEnterResult;
    }

    // As on a real server, an entry the game refuses counts as cancelled.
    @Override
    public boolean isCancelled() {
        return cancel || bedEnterResult != BedEnterResult.OK;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }

    public enum BedEnterResult {
        OK, NOT_POSSIBLE_NOW
    }
}
