/*
 * Checks the plugin's smaller toggles, one per test. Each test switches a Feature through
 * ServerCase.set, then drives the server by firing events with call or running ticks with tick,
 * and asserts on world, entity or player state. w is always the first loaded world, and plain
 * flattens Adventure components so headers and sidebar lines can be compared as strings.
 */
package me.ixsafen.smptools;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Phantom;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerExpCooldownChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.jupiter.api.Test;

class MiscRulesTest extends ServerCase {
    World w() { return server.getWorlds().get(0); }
    String plain(Component c) { return PlainTextComponentSerializer.plainText().serialize(c); }

    @Test
    void onePlayerSleepSkipsNight() {
        set(Feature.ONE_PLAYER_SLEEP, true);
        var p = player("Steve");
        // 14000 is night. Time 0 and a cleared storm are only expected after the 100 ticks below,
        // so the skip need not happen inside the bed event itself.
        w().setTime(14000);
        w().setStorm(true);
        p.setSleeping(true);
        call(new PlayerBedEnterEvent(p, w().getBlockAt(0, 64, 0), PlayerBedEnterEvent.BedEnterResult.OK));
        tick(100);
        assertEquals(0, w().getTime());
        assertFalse(w().hasStorm());
    }

    @Test
    void naturalPhantomsBlockedWhenOff() {
        var ph = w().spawn(w().getSpawnLocation(), Phantom.class);
        // At the default setting the spawn passes, so the cancel below comes from the toggle
        // alone.
        assertFalse(call(new CreatureSpawnEvent(ph, SpawnReason.NATURAL)).isCancelled());
        set(Feature.PHANTOMS, false);
        assertTrue(call(new CreatureSpawnEvent(ph, SpawnReason.NATURAL)).isCancelled());
        // Spawn eggs still work with phantoms off.
        assertFalse(call(new CreatureSpawnEvent(ph, SpawnReason.SPAWNER_EGG)).isCancelled());
    }

    @Test
    void xpClumpsRemoveCooldown() {
        var p = player("Steve");
        set(Feature.CLUMPS, true);
        var e = new PlayerExpCooldownChangeEvent(p, 2, PlayerExpCooldownChangeEvent.ChangeReason.PICKUP_ORB);
        // The pickup set a cooldown of 2, and the listener must rewrite it to 0.
        assertEquals(0, call(e).getNewCooldown());
    }

    @Test
    void stasisPearlsRemoved() {
        set(Feature.ANTI_STASIS, true);
        w().getBlockAt(0, 64, 0).setType(Material.BUBBLE_COLUMN);
        // This pearl sits inside the bubble column at (0, 64, 0), so it must be gone after 20
        // ticks, while the open-air pearl at (5, 80, 5) stays.
        var held = w().spawn(new Location(w(), 0.5, 64.5, 0.5), EnderPearl.class);
        var free = w().spawn(new Location(w(), 5, 80, 5), EnderPearl.class);
        tick(20);
        assertFalse(held.isValid());
        assertTrue(free.isValid());
    }

    @Test
    void treeMinerFellsTrunkWithAxeOnly() {
        set(Feature.TREE_MINER, true);
        var p = player("Steve");
        for (int y = 64; y < 69; y++) w().getBlockAt(0, y, 0).setType(Material.OAK_LOG);
        p.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND_PICKAXE));
        call(new BlockBreakEvent(w().getBlockAt(0, 64, 0), p));
        assertEquals(Material.OAK_LOG, w().getBlockAt(0, 68, 0).getType());
        p.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND_AXE));
        call(new BlockBreakEvent(w().getBlockAt(0, 64, 0), p));
        // Log 64 is not checked, since firing the event alone need not remove the clicked block.
        for (int y = 65; y < 69; y++) assertEquals(Material.AIR, w().getBlockAt(0, y, 0).getType());
    }

    @Test
    void tabHeaderShownAndCleared() {
        var p = player("Steve");
        set(Feature.TAB, true);
        // Steve is already online when the toggle turns on, so the header must appear at once, not
        // only on join.
        assertTrue(plain(p.header).contains("Welcome, Steve"));
        set(Feature.TAB, false);
        assertEquals("", plain(p.header));
    }

    @Test
    void sidebarShownAtOnceAndMainWhenOff() {
        // Steve joins before the toggle and Alex joins after, so both the switch-on path and the
        // join path must build a sidebar.
        var s = player("Steve");
        set(Feature.SCOREBOARD, true);
        var a = player("Alex");
        for (var p : List.of(s, a)) {
            var o = p.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
            assertEquals("SMP", plain(o.displayName()));
            assertEquals("Player: " + p.getName(), plain(o.getScore("line0").customName()));
        }
        set(Feature.SCOREBOARD, false);
        // Turning the feature off must restore the main scoreboard object itself.
        assertSame(server.getScoreboardManager().getMainScoreboard(), s.getScoreboard());
    }
}
