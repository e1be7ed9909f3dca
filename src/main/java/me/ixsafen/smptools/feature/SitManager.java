/*
 * Lets a player sit on a bottom-half stair, a bottom slab or a carpet by right-clicking it with an
 * empty main hand. onInteract spawns a non-persistent ItemDisplay above the block and mounts the
 * player on it. The seats map, keyed by seat entity UUID, ties each seat to its block and is
 * shared by every handler. The break and quit handlers remove an entry before ejecting the rider,
 * so onDismount, which lifts the rider up, acts only on ordinary dismounts. start must be called
 * to schedule the periodic sweep, and removeAll ejects and deletes every tracked seat.
 */
package me.ixsafen.smptools.feature;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import me.ixsafen.smptools.Feature;
import me.ixsafen.smptools.SMPTools;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Slab;
import org.bukkit.block.data.type.Stairs;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDismountEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Sit on stairs, bottom slabs, and carpets using item display seat entities.
 */
public final class SitManager implements Listener {

    private final SMPTools plugin;
    /**
     * Maps each seat entity's UUID to the block it stands on. onInteract refuses a block already
     * among the values, so each block holds at most one seat.
     */
    private final Map<UUID, Block> seats = new HashMap<>();

    public SitManager(SMPTools plugin) {
        this.plugin = plugin;
    }

    public void start() {
        // The sweep first runs 40 ticks after start, then every 40 ticks.
        Bukkit.getScheduler().runTaskTimer(plugin, this::cleanup, 40L, 40L);
    }

    /**
     * Returns the seat's height above the block's base, or -1 when the block can't be sat on,
     * including when its feature toggle is off. For example, a bottom slab gives 0.5 and a carpet
     * gives 0.0625, a sixteenth of a block.
     */
    private double seatHeight(Block block) {
        BlockData data = block.getBlockData();
        if (data instanceof Stairs stairs) {
            // Only bottom-half stairs and bottom slabs qualify; top halves and double slabs return
            // -1.
            return plugin.features().on(Feature.SIT_STAIRS)
                    && stairs.getHalf() == Bisected.Half.BOTTOM ? 0.5 : -1;
        }
        if (data instanceof Slab slab) {
            return plugin.features().on(Feature.SIT_SLABS)
                    && slab.getType() == Slab.Type.BOTTOM ? 0.5 : -1;
        }
        // Any material whose name ends in _CARPET counts, so one check covers every carpet colour.
        if (block.getType().name().endsWith("_CARPET")) {
            return plugin.features().on(Feature.SIT_CARPETS) ? 0.0625 : -1;
        }
        return -1;
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onInteract(PlayerInteractEvent e) {
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK || e.getHand() != EquipmentSlot.HAND) return;
        Player p = e.getPlayer();
        Block block = e.getClickedBlock();
        // Sneaking, already riding or carrying passengers all leave the click to normal handling.
        if (block == null || p.isSneaking() || p.isInsideVehicle() || !p.getPassengers().isEmpty()) return;
        if (!p.getInventory().getItemInMainHand().getType().isAir()) return;

        double height = seatHeight(block);
        if (height < 0) return;
        // containsValue scans every seat, so this check grows with the number of seated players.
        if (seats.containsValue(block)) return;
        // The block above must be passable so the seated player has room.
        if (!block.getRelative(BlockFace.UP).isPassable()) return;
        // A squared distance above 9 from the block centre means the player is more than 3 blocks
        // away.
        if (p.getLocation().distanceSquared(block.getLocation().add(0.5, 0.5, 0.5)) > 9) return;

        Location loc = block.getLocation().add(0.5, height, 0.5);
        // On stairs the player faces away from the stair's facing direction; on other blocks the
        // player keeps their current yaw.
        if (block.getBlockData() instanceof Stairs stairs) {
            loc.setDirection(stairs.getFacing().getOppositeFace().getDirection());
        } else {
            loc.setYaw(p.getLocation().getYaw());
        }

        // The spawn callback runs before the display joins the world, so it is never saved with
        // the chunk, damageable or subject to gravity.
        Consumer<ItemDisplay> init = d -> {
            d.setPersistent(false);
            d.setInvulnerable(true);
            d.setGravity(false);
        };
        ItemDisplay seat = block.getWorld().spawn(loc, ItemDisplay.class, init);
        // If mounting is refused, the fresh display is deleted at once so no riderless seat is
        // left.
        if (!seat.addPassenger(p)) {
            seat.remove();
            return;
        }
        seats.put(seat.getUniqueId(), block);
        // Cancelling stops the clicked block's own right-click behaviour once the player is
        // seated.
        e.setCancelled(true);
    }

    @EventHandler
    public void onDismount(EntityDismountEvent e) {
        Entity seat = e.getDismounted();
        if (!seats.containsKey(seat.getUniqueId())) return;
        seats.remove(seat.getUniqueId());
        Entity rider = e.getEntity();
        // Lifting the rider 0.5 above the seat puts a stair or slab sitter at the top of the
        // block.
        Location up = seat.getLocation().add(0, 0.5, 0);
        // Seat removal and the teleport wait one tick, until the dismount event has finished. The
        // rider is moved only if still valid and not riding something else, and keeps their own
        // yaw and pitch.
        Bukkit.getScheduler().runTask(plugin, () -> {
            seat.remove();
            if (rider.isValid() && !rider.isInsideVehicle()) {
                up.setYaw(rider.getLocation().getYaw());
                up.setPitch(rider.getLocation().getPitch());
                rider.teleport(up);
            }
        });
    }

    @EventHandler(ignoreCancelled = true)
    public void onBreak(BlockBreakEvent e) {
        // Every seat on the broken block is checked. The entry goes before the eject, so
        // onDismount finds nothing and does not teleport the rider.
        Iterator<Map.Entry<UUID, Block>> it = seats.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Block> entry = it.next();
            if (!entry.getValue().equals(e.getBlock())) continue;
            Entity seat = Bukkit.getEntity(entry.getKey());
            it.remove();
            if (seat != null) {
                seat.eject();
                seat.remove();
            }
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        Entity vehicle = e.getPlayer().getVehicle();
        if (vehicle != null && seats.containsKey(vehicle.getUniqueId())) {
            // Dropping the entry before the eject keeps onDismount from scheduling a teleport for
            // a player who is leaving.
            seats.remove(vehicle.getUniqueId());
            vehicle.eject();
            vehicle.remove();
        }
    }

    /**
     * Drops entries whose entity can no longer be found or has no rider, and deletes riderless
     * displays still in the world.
     */
    private void cleanup() {
        Iterator<Map.Entry<UUID, Block>> it = seats.entrySet().iterator();
        while (it.hasNext()) {
            Entity seat = Bukkit.getEntity(it.next().getKey());
            if (seat == null || seat.getPassengers().isEmpty()) {
                it.remove();
                if (seat != null) seat.remove();
            }
        }
    }

    /**
     * Ejects and deletes every tracked seat that can still be found, then empties the map.
     */
    public void removeAll() {
        for (UUID id : seats.keySet()) {
            Entity seat = Bukkit.getEntity(id);
            if (seat != null) {
                seat.eject();
                seat.remove();
            }
        }
        seats.clear();
    }
}
