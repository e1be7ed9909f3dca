/*
 * Exercises the combat rules on a simulated server: the PvP toggle, combat tagging with its
 * command block and logout kill, the elytra and riptide limits while tagged, and new-player PvP
 * protection with its countdown. Most tests first switch PVP_PROTECTION_ON off, so the players
 * they create can hurt each other at once. Health 20 is a full health bar, so an unchanged 20
 * after a hit shows the damage was cancelled.
 */
package me.ixsafen.smptools;

import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CombatTest extends ServerCase {

    /**
     * Fires a glide-start event for p and reports whether a listener cancelled it; true means
     * gliding is blocked.
     */
    boolean glideStopped(Player p) {
        return call(new EntityToggleGlideEvent(p, true)).isCancelled();
    }

    @Test
    void pvpOffCancelsHitsBetweenPlayers() {
        set(Feature.PVP_PROTECTION_ON, false);
        var a = player("A");
        var b = player("B");
        set(Feature.PVP, false);
        // With PvP off the 4 damage from A is cancelled and the attacker is told why.
        b.damage(4, a);
        assertEquals(20, b.getHealth());
        assertTrue(a.received().contains("PvP is disabled."));
        set(Feature.PVP, true);
        b.damage(4, a);
        // With PvP on the same hit lands: 20 - 4 = 16.
        assertEquals(16, b.getHealth());
    }

    @Test
    void combatLogTagsBlocksCommandsAndKillsLoggers() {
        set(Feature.PVP_PROTECTION_ON, false);
        set(Feature.COMBAT_LOG, true);
        var a = player("A");
        var b = player("B");
        b.damage(1, a);
        // Ten ticks give the tag's status message time to be sent to the tagged player.
        tick(10);
        assertTrue(b.received().contains("In combat: "));
        // The combat message replacing "Unknown command" shows /home is stopped before the server
        // looks it up.
        b.chat("/home");
        assertTrue(b.received().contains("You can't use /home while in combat."));
        assertFalse(b.received().contains("Unknown command"));
        // Quitting while tagged kills the logger and tells the opponent who logged out.
        server.quit(b);
        assertTrue(b.isDead());
        assertTrue(a.received().contains("B logged out during combat and died."));
    }

    @Test
    void elytraAndRiptideRules() {
        set(Feature.PVP_PROTECTION_ON, false);
        var a = player("A");
        var b = player("B");
        // Untagged with elytra allowed, a glide goes ahead.
        assertFalse(glideStopped(a));
        set(Feature.ELYTRA, false);
        assertTrue(glideStopped(a));
        set(Feature.ELYTRA, true);
        // A hit tags the attacker too, so A's glide is blocked even with ELYTRA back on.
        b.damage(1, a);
        assertTrue(glideStopped(a));
        var trident = new ItemStack(Material.TRIDENT);
        var m = trident.getItemMeta();
        m.addEnchant(Enchantment.RIPTIDE, 3, true);
        trident.setItemMeta(m);
        // While still tagged, using a riptide trident is denied through useItemInHand rather than
        // by cancelling the event.
        var use = new PlayerInteractEvent(a, Action.RIGHT_CLICK_AIR, trident, null, EquipmentSlot.HAND);
        assertEquals(Event.Result.DENY, call(use).useItemInHand());
    }

    @Test
    void tagEndsWhenLastOpponentDies() {
        set(Feature.PVP_PROTECTION_ON, false);
        var a = player("A");
        var b = player("B");
        var c = player("C");
        // A is tagged against both B and C; the tag outlasts B's death and ends only when C, the
        // last opponent, dies.
        b.damage(1, a);
        c.damage(1, a);
        b.setHealth(0);
        assertTrue(glideStopped(a));
        c.setHealth(0);
        assertFalse(glideStopped(a));
    }

    @Test
    void newPlayersAreProtectedAcrossRejoin() throws Exception {
        set(Feature.PVP_PROTECTION_ON, false);
        // Old joins while protection is off, so Old has none and can attack.
        var old = player("Old");
        set(Feature.PVP_PROTECTION_ON, true);
        var nu = player("New");
        assertTrue(nu.received().contains("You have 10 minutes of PvP protection."));
        nu.damage(2, old);
        assertEquals(20, nu.getHealth());
        assertTrue(old.received().contains("That player has new-player PvP protection."));
        // Two seconds (40 ticks) online count down; the 100 ticks spent offline do not, so 10m -
        // 2s = 9m 58s, stored as 598 seconds when the server shuts down.
        tick(40);
        server.quit(nu);
        tick(100);
        player("New").chat("/smptools protection");
        assertTrue(nu.received().contains("You have 9m 58s of PvP protection left."));
        server.shutdown();
        assertTrue(file("data.yml").contains(nu.getUniqueId() + ": 598"));
    }

    @Test
    void protectionEndsAfterCountdownOrOnAttack() {
        // 1200 ticks is one minute at 20 ticks a second, enough to end a protection setting of 1.
        plugin.features().setNumber(Feature.PVP_PROTECTION, 1);
        var a = player("A");
        tick(1200);
        assertTrue(a.received().contains("Your PvP protection has ended."));
        // C joins fresh and protected, so C's hit on the unprotected A is refused while
        // end-on-attack is false; once it is true the hit lands (20 - 2 = 18) and C's own
        // protection ends.
        var c = player("C");
        a.damage(2, c);
        assertEquals(20, a.getHealth());
        plugin.getConfig().set("pvp-protection.end-on-attack", true);
        a.damage(2, c);
        assertEquals(18, a.getHealth());
        assertTrue(c.received().contains("You attacked a player, so your PvP protection has ended."));
    }
}
