/*
 * Enforces server-wide world rules by listening for Bukkit events at HIGH priority and cancelling
 * or trimming them when the matching Feature in the plugin's FeatureManager is off. Explosions,
 * mob block changes and door breaking follow the grief toggles. TNT damage to players is capped
 * from config. Portal travel and fire-lit portals follow the Nether and End toggles, and
 * right-clicks on crystals, anchors and beds are gated by the clicked block's world type. Every
 * handler reads the toggles through f() on each event, so a change made in the menus applies to
 * the next event.
 */
package me.ixsafen.smptools.feature;

import me.ixsafen.smptools.Feature;
import me.ixsafen.smptools.FeatureManager;
import me.ixsafen.smptools.SMPTools;
import me.ixsafen.smptools.util.Compat;
import me.ixsafen.smptools.util.Text;

import org.bukkit.Material;
import org.bukkit.Tag;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.Waterlogged;
import org.bukkit.block.data.type.Tripwire;
import org.bukkit.entity.Enemy;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.WitherSkull;
import org.bukkit.entity.minecart.ExplosiveMinecart;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.entity.EntityBreakDoorEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityPortalEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.world.PortalCreateEvent;
import org.bukkit.inventory.ItemStack;

/**
 * World-wide rules: griefing, TNT damage, dimension access, the
 * string duper and explosive block abuse.
 */
public final class WorldRulesListener implements Listener {

    private final SMPTools plugin;

    public WorldRulesListener(SMPTools plugin) { this.plugin = plugin; }

    /**
     * Fetched on each call rather than kept in a field, so handlers always use whatever
     * plugin.features() returns at that moment.
     */
    private FeatureManager f() { return plugin.features(); }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onExplode(EntityExplodeEvent e) {
        // TNT and TNT minecarts are handled first and return early, so they follow TNT_GRIEF
        // alone, even when MOB_GRIEF is off.
        Entity ent = e.getEntity();
        boolean tnt = ent instanceof TNTPrimed || ent instanceof ExplosiveMinecart;
        if (tnt) {
            // Clearing blockList keeps the explosion itself but removes no blocks.
            if (!f().on(Feature.TNT_GRIEF)) e.blockList().clear();
            return;
        }
        // Hostile mobs (Enemy, such as creepers), fireballs and wither skulls count as mob
        // explosions. Any other entity, such as an end crystal, falls through and keeps its block
        // damage.
        boolean mob = ent instanceof Enemy || ent instanceof Fireball || ent instanceof WitherSkull;
        if (mob && !f().on(Feature.MOB_GRIEF)) {
            e.blockList().clear();
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onMobChangeBlock(EntityChangeBlockEvent e) {
        // Only Enemy entities are stopped, for example an enderman lifting a block. Falling blocks
        // and passive mobs still change blocks as usual.
        if (e.getEntity() instanceof Enemy && !f().on(Feature.MOB_GRIEF)) e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBreakDoor(EntityBreakDoorEvent e) {
        // There is no entity-type check here: any door-breaking entity is cancelled whenever
        // MOB_GRIEF is off.
        if (!f().on(Feature.MOB_GRIEF)) e.setCancelled(true);
    }

    // Cap TNT damage to players at the configured limit unless insta-kill is enabled.
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onTntDamage(EntityDamageByEntityEvent e) {
        if (!(e.getEntity() instanceof Player)) return;
        // Only players hit by primed TNT or a TNT minecart are capped; all other damage passes
        // unchanged.
        if (!(e.getDamager() instanceof TNTPrimed) && !(e.getDamager() instanceof ExplosiveMinecart)) return;
        if (f().on(Feature.TNT_INSTA_KILL)) return;
        // The cap is read from tnt-damage-cap on every hit and defaults to 10.0. With a cap of 10,
        // a 24-point hit becomes 10 and a 6-point hit stays 6.
        double cap = plugin.getConfig().getDouble("tnt-damage-cap", 10D);
        if (e.getDamage() > cap) e.setDamage(cap);
    }

    // Dimension gates

    private boolean blockedDimension(World target) {
        // With no resolved destination world, travel is never blocked.
        if (target == null) return false;
        // Only the Nether and End can be gated; the Overworld and custom environments always pass.
        return switch (target.getEnvironment()) {
            case NETHER -> !f().on(Feature.NETHER);
            case THE_END -> !f().on(Feature.END);
            default -> false;
        };
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPortal(PlayerPortalEvent e) {
        // The early return also guarantees getTo() is non-null when the message below reads it
        // again.
        if (e.getTo() == null || !blockedDimension(e.getTo().getWorld())) return;
        // Players with smptools.bypass can still travel to a disabled dimension.
        if (e.getPlayer().hasPermission(SMPTools.PERM_BYPASS)) return;
        e.setCancelled(true);
        // blockedDimension is true only for NETHER or THE_END, so any destination that is not the
        // Nether here must be The End.
        e.getPlayer().sendActionBar(Text.c("<red>"
                + (e.getTo().getWorld().getEnvironment() == World.Environment.NETHER
                ? "The Nether" : "The End") + " is disabled."));
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onEntityPortal(EntityPortalEvent e) {
        // Mobs, items and other non-player entities get no bypass and no message; their travel is
        // simply cancelled.
        if (e.getTo() != null && blockedDimension(e.getTo().getWorld())) e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPortalCreate(PortalCreateEvent e) {
        // Only portals lit by fire are stopped. Portals created for other reasons, such as the
        // paired portal on the far side, are left alone.
        if (e.getReason() != PortalCreateEvent.CreateReason.FIRE) return;
        if (f().on(Feature.NETHER)) return;
        e.setCancelled(true);
        // The lighting entity may be absent or not a player; only a player receives the message.
        if (e.getEntity() instanceof Player p) p.sendActionBar(Text.c("<red>The Nether is disabled."));
    }

    /**
     * String duper: when water flows from a waterlogged trapdoor into an
     * attached tripwire, the flow is cancelled and a string is dropped
     * instead, unpowering the wire if needed. Only handled here on
     * Minecraft 1.21.2 and later.
     */
    private static final boolean OWN_STRING_DUPER =
            !Compat.versionBefore(1, 21, 2);

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onStringDupe(BlockFromToEvent e) {
        if (!OWN_STRING_DUPER || !f().on(Feature.STRING_DUPER)) return;   // before 1.21.2 or toggle off: leave it vanilla
        // The event moves from getBlock() into getToBlock(), so the destination must be a tripwire
        // that is attached to hooks.
        Block wire = e.getToBlock();
        if (wire.getType() != Material.TRIPWIRE) return;
        if (!(wire.getBlockData() instanceof Tripwire data) || !data.isAttached()) return;
        Block source = e.getBlock();
        // Any trapdoor counts, through the TRAPDOORS tag, but only while it holds water.
        if (!Tag.TRAPDOORS.isTagged(source.getType())) return;
        if (!(source.getBlockData() instanceof Waterlogged water) || !water.isWaterlogged()) return;
        // Cancelling the flow keeps the tripwire in place. The string is spawned directly rather
        // than coming from the wire being broken.
        e.setCancelled(true);
        // getLocation is the block's corner, so the offset centres the drop and lifts it slightly.
        wire.getWorld().dropItem(wire.getLocation().add(0.5, 0.1, 0.5), new ItemStack(Material.STRING, 1));
        if (data.isPowered()) {
            data.setPowered(false);
            // Passing true applies physics so that neighbouring blocks react to the unpowered
            // wire.
            wire.setBlockData(data, true);
        }
    }

    // Block abuse gates

    /**
     * Right-click gate for end crystals (outside The End), respawn
     * anchors (outside The Nether) and beds (anywhere except the
     * Overworld). Stops crystal/bed/anchor explosions before they
     * can happen.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onInteract(PlayerInteractEvent e) {
        // Only right-clicks on a block are checked. This handler lacks ignoreCancelled, so it also
        // runs for interactions another handler has already cancelled.
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK || e.getClickedBlock() == null) return;
        Player p = e.getPlayer();
        if (p.hasPermission(SMPTools.PERM_BYPASS)) return;
        Block block = e.getClickedBlock();
        // The clicked block's world decides the dimension, not the player's.
        World.Environment env = block.getWorld().getEnvironment();
        ItemStack item = e.getItem();

        // End crystals: when disabled, block placing them on obsidian/bedrock
        // outside The End.
        if (item != null && item.getType() == Material.END_CRYSTAL
                && !f().on(Feature.END_CRYSTALS) && env != World.Environment.THE_END
                && (block.getType() == Material.OBSIDIAN || block.getType() == Material.BEDROCK)) {
            e.setCancelled(true);
            p.sendActionBar(Text.c("<red>End crystals are disabled."));
            return;
        }
        // The anchor rule does not check the held item, so outside the Nether any right-click on
        // an anchor is stopped, charging included.
        if (block.getType() == Material.RESPAWN_ANCHOR && env != World.Environment.NETHER
                && !f().on(Feature.ANCHORS)) {
            e.setCancelled(true);
            p.sendActionBar(Text.c("<red>Anchor explosions are disabled."));
            return;
        }
        // Beds are allowed only in NORMAL worlds. The Nether, The End and custom environments are
        // all gated while BED_BOMBING is off.
        if (Tag.BEDS.isTagged(block.getType()) && env != World.Environment.NORMAL
                && !f().on(Feature.BED_BOMBING)) {
            e.setCancelled(true);
            p.sendActionBar(Text.c("<red>Bed explosions are disabled."));
        }
    }
}
