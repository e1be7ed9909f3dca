/*
 * Checks world rules: the string duper, TNT and mob griefing, capped TNT damage, a closed Nether,
 * and explosive blocks limited by world. Worlds are picked by index 0, 1 and 2. loc is the block
 * centre at y 64, b replaces the block at a world's origin, and click fires a right-click and
 * reports whether a listener cancelled it.
 */
package me.ixsafen.smptools;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import io.papermc.paper.configuration.GlobalConfiguration;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.Waterlogged;
import org.bukkit.block.data.type.Tripwire;
import org.bukkit.entity.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.event.world.PortalCreateEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandinServer;

class WorldRulesTest extends ServerCase {
    World w(int i) { return server.getWorlds().get(i); }
    Location loc(int i) { return new Location(w(i), 0.5, 64, 0.5); }
    Block b(int i, Material m) { var b = w(i).getBlockAt(0, 64, 0); b.setType(m); return b; }
    boolean click(Player p, ItemStack i, Block b) {
        return call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, i, b, EquipmentSlot.HAND)).isCancelled();
    }

    @Test
    void stringDuperDropsString() {
        // A waterlogged trapdoor sits beside an attached, powered tripwire, and water flowing from
        // the trapdoor into the wire is the event under test.
        var trap = b(0, Material.OAK_TRAPDOOR);
        var d = (Waterlogged) trap.getBlockData();
        d.setWaterlogged(true);
        trap.setBlockData(d);
        var wire = w(0).getBlockAt(1, 64, 0);
        wire.setType(Material.TRIPWIRE);
        var t = (Tripwire) wire.getBlockData();
        t.setAttached(true);
        t.setPowered(true);
        wire.setBlockData(t);
        // With the feature off the flow passes. Once it is on, the flow must be cancelled, drop a
        // string item and leave the wire unpowered.
        assertFalse(call(new BlockFromToEvent(trap, wire)).isCancelled());
        set(Feature.STRING_DUPER, true);
        assertTrue(call(new BlockFromToEvent(trap, wire)).isCancelled());
        assertEquals(Material.STRING, w(0).getEntitiesByClass(Item.class).iterator().next().getItemStack().getType());
        assertFalse(((Tripwire) wire.getBlockData()).isPowered());
        // On this version the duper needs no Paper exploit flag.
        assertFalse(GlobalConfiguration.get().unsupportedSettings.allowTripwireDisarmingExploits);
    }

    @Test
    void stringDuperUsesPaperFlagsBefore1212() {
        server.shutdown();
        server = new StandinServer(dir.toFile());
        // Set before loading, so the plugin starts on a version below 1.21.2, where it switches
        // both Paper flags together instead.
        server.setMinecraftVersion("1.21.1");
        plugin = (SMPTools) server.loadPlugin();
        var s = GlobalConfiguration.get().unsupportedSettings;
        set(Feature.STRING_DUPER, true);
        assertTrue(s.allowTripwireDisarmingExploits && s.skipTripwireHookPlacementValidation);
        set(Feature.STRING_DUPER, false);
        assertFalse(s.allowTripwireDisarmingExploits || s.skipTripwireHookPlacementValidation);
    }

    @Test
    void tntGriefOffKeepsBlocks() {
        var tnt = w(0).spawn(loc(0), TNTPrimed.class);
        var blocks = List.of(b(0, Material.STONE));
        // The explosion keeps its one block while TNT_GRIEF is on.
        assertEquals(1, call(new EntityExplodeEvent(tnt, blocks)).blockList().size());
        set(Feature.TNT_GRIEF, false);
        assertTrue(call(new EntityExplodeEvent(tnt, blocks)).blockList().isEmpty());
    }

    @Test
    void tntDamageCappedUnlessInstaKill() {
        var p = player("Steve");
        var tnt = w(0).spawn(loc(0), TNTPrimed.class);
        // 24 damage is cut so that 20 health ends at 10. The next hit of 6 is under the cap and
        // leaves 10 - 6 = 4.
        p.damage(24, tnt);
        assertEquals(10, p.getHealth());
        p.damage(6, tnt);
        assertEquals(4, p.getHealth());
        set(Feature.TNT_INSTA_KILL, true);
        p.setHealth(20);
        // With TNT_INSTA_KILL on the cap is lifted, so 15 damage takes 20 health down to 5.
        p.damage(15, tnt);
        assertEquals(5, p.getHealth());
    }

    @Test
    void mobGriefOffStopsMobsNotTnt() {
        var c = w(0).spawn(loc(0), Creeper.class);
        var blocks = List.of(b(0, Material.STONE));
        assertFalse(call(new EntityChangeBlockEvent(c)).isCancelled());
        set(Feature.MOB_GRIEF, false);
        assertTrue(call(new EntityExplodeEvent(c, blocks)).blockList().isEmpty());
        assertTrue(call(new EntityChangeBlockEvent(c)).isCancelled());
        assertTrue(call(new EntityBreakDoorEvent(c)).isCancelled());
        // TNT still breaks blocks, so MOB_GRIEF covers mobs only.
        assertEquals(1, call(new EntityExplodeEvent(w(0).spawn(loc(0), TNTPrimed.class), blocks)).blockList().size());
    }

    @Test
    void netherClosedUnlessBypass() {
        var p = player("Steve");
        // Portal travel and portal lighting both pass while NETHER is on.
        assertFalse(call(new PlayerPortalEvent(p, p.getLocation(), loc(1))).isCancelled());
        assertFalse(call(new PortalCreateEvent(p, PortalCreateEvent.CreateReason.FIRE)).isCancelled());
        set(Feature.NETHER, false);
        assertTrue(call(new PlayerPortalEvent(p, p.getLocation(), loc(1))).isCancelled());
        assertTrue(p.received().contains("The Nether is disabled."));
        // Only trips to world 1 are blocked; a portal to world 2 still works.
        assertFalse(call(new PlayerPortalEvent(p, p.getLocation(), loc(2))).isCancelled());
        assertTrue(call(new EntityPortalEvent(w(0).spawn(loc(0), Creeper.class), loc(1))).isCancelled());
        assertTrue(call(new PortalCreateEvent(p, PortalCreateEvent.CreateReason.FIRE)).isCancelled());
        p.permit(SMPTools.PERM_BYPASS, true);
        // The bypass permission lets this player use the portal again.
        assertFalse(call(new PlayerPortalEvent(p, p.getLocation(), loc(1))).isCancelled());
    }

    @Test
    void explosiveBlocksGatedByWorld() {
        var p = player("Steve");
        var crystal = new ItemStack(Material.END_CRYSTAL);
        assertFalse(click(p, crystal, b(0, Material.OBSIDIAN)));
        set(Feature.END_CRYSTALS, false);
        set(Feature.ANCHORS, false);
        set(Feature.BED_BOMBING, false);
        // With the three toggles off, each use is blocked in one world only: crystals in world 0
        // but not 2, anchors in 0 but not 1, and beds in 1 but not 0.
        assertTrue(click(p, crystal, b(0, Material.OBSIDIAN)));
        assertFalse(click(p, crystal, b(2, Material.OBSIDIAN)));
        assertTrue(click(p, null, b(0, Material.RESPAWN_ANCHOR)));
        assertFalse(click(p, null, b(1, Material.RESPAWN_ANCHOR)));
        assertTrue(click(p, null, b(1, Material.RED_BED)));
        assertFalse(click(p, null, b(0, Material.RED_BED)));
    }
}
