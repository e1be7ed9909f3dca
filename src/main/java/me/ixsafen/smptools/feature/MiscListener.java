/*
 * Small rules: one player sleep, natural phantom spawns, XP clumps, anti stasis and the tree
 * miner. Toggles are read on every event, and the anti-stasis sweep runs every second.
 */
package me.ixsafen.smptools.feature;

import java.util.ArrayDeque;
import java.util.Deque;

import me.ixsafen.smptools.Feature;
import me.ixsafen.smptools.SMPTools;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Tag;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerExpCooldownChangeEvent;
import org.bukkit.inventory.ItemStack;

public final class MiscListener implements Listener {

    /** Most extra logs one tree-miner break takes. */
    private static final int TREE_LIMIT = 256;

    private final SMPTools plugin;

    public MiscListener(SMPTools plugin) {
        this.plugin = plugin;
        Bukkit.getScheduler().runTaskTimer(plugin, this::clearStasis, 20L, 20L);
    }

    private boolean on(Feature f) { return plugin.features().on(f); }

    @EventHandler(ignoreCancelled = true)
    public void onBed(PlayerBedEnterEvent e) {
        if (!on(Feature.ONE_PLAYER_SLEEP) || e.getBedEnterResult() != PlayerBedEnterEvent.BedEnterResult.OK) return;
        Player p = e.getPlayer();
        // After 5 seconds, like a full vanilla night skip. setTime(0) moves the clock forward to
        // the next morning.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            if (!on(Feature.ONE_PLAYER_SLEEP) || !p.isOnline() || !p.isSleeping()) return;
            World w = p.getWorld();
            w.setTime(0);
            w.setStorm(false);
            w.setThundering(false);
        }, 100L);
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onSpawn(CreatureSpawnEvent e) {
        if (e.getEntityType() == EntityType.PHANTOM && e.getSpawnReason() == CreatureSpawnEvent.SpawnReason.NATURAL
                && !on(Feature.PHANTOMS)) e.setCancelled(true);
    }

    @EventHandler
    public void onExpCooldown(PlayerExpCooldownChangeEvent e) {
        if (on(Feature.CLUMPS)) e.setNewCooldown(0);
    }

    /** Removes ender pearls held in a bubble column, which is how stasis chambers keep them. */
    private void clearStasis() {
        if (!on(Feature.ANTI_STASIS)) return;
        for (World w : Bukkit.getWorlds())
            for (EnderPearl pearl : w.getEntitiesByClass(EnderPearl.class))
                if (pearl.getLocation().getBlock().getType() == Material.BUBBLE_COLUMN) pearl.remove();
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent e) {
        Block start = e.getBlock();
        Material type = start.getType();
        ItemStack tool = e.getPlayer().getInventory().getItemInMainHand();
        if (!on(Feature.TREE_MINER) || !Tag.LOGS.isTagged(type) || !tool.getType().name().endsWith("_AXE")) return;
        // Breadth-first over the 26 neighbours. A broken log turns to air, so it is never found
        // again; the clicked block is skipped because the event breaks it.
        Deque<Block> todo = new ArrayDeque<>();
        todo.add(start);
        int left = TREE_LIMIT;
        while (!todo.isEmpty() && left > 0) {
            Block b = todo.poll();
            for (int dx = -1; dx <= 1; dx++)
                for (int dy = -1; dy <= 1; dy++)
                    for (int dz = -1; dz <= 1; dz++) {
                        Block n = b.getRelative(dx, dy, dz);
                        if (left > 0 && n.getType() == type && !n.equals(start)) {
                            n.breakNaturally(tool);
                            left--;
                            todo.add(n);
                        }
                    }
        }
    }
}
