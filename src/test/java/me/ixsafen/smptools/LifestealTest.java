/*
 * Plays out lifesteal through damage events, bans and commands. A kill moves one heart, 2
 * max-health points, from the victim to the killer. Losing the last heart bans and disconnects the
 * player until the admin revive command. /withdrawheart turns a heart into an item that a
 * right-click redeems.
 */
package me.ixsafen.smptools;

import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.jupiter.api.Test;

class LifestealTest extends ServerCase {
    /**
     * Max health attribute; its base value holds the heart total in health points.
     */
    AttributeInstance hp(Player p) { return p.getAttribute(Attribute.MAX_HEALTH); }

    @Test
    void killsStealHeartsAndLastHeartBans() {
        set(Feature.LIFESTEAL, true);
        set(Feature.PVP_PROTECTION_ON, false);
        var a = admin("Alex");
        var s = player("Steve");
        s.damage(20, a);
        // Both start at a base of 20, so the killer has 20 + 2 = 22 and the victim 20 - 2 = 18.
        assertEquals(22, hp(a).getBaseValue());
        assertEquals(18, hp(s).getBaseValue());
        s.respawn();
        hp(s).setBaseValue(2);
        s.damage(20, a);
        tick(1);
        assertTrue(s.isBanned() && !s.isOnline());
        assertNull(server.join("Steve"));
        a.chat("/smptools revive Steve");
        // After revive Steve can join again, with a full base of 20.
        assertEquals(20, hp(server.join("Steve")).getBaseValue());
    }

    @Test
    void withdrawAndRedeemHeart() {
        set(Feature.LIFESTEAL, true);
        var s = player("Steve");
        // The command is listed to the player while lifesteal is on and dropped from the list once
        // it is off.
        assertTrue(s.sentCommands.contains("withdrawheart"));
        s.chat("/withdrawheart");
        assertEquals(18, hp(s).getBaseValue());
        call(new PlayerInteractEvent(s, Action.RIGHT_CLICK_AIR, s.getInventory().getItem(0), null, EquipmentSlot.HAND));
        assertEquals(20, hp(s).getBaseValue());
        assertNull(s.getInventory().getItem(0));
        hp(s).setBaseValue(2);
        s.chat("/withdrawheart");
        assertEquals(2, hp(s).getBaseValue());
        assertTrue(s.received().contains("can't withdraw your last heart"));
        set(Feature.LIFESTEAL, false);
        assertFalse(s.sentCommands.contains("withdrawheart"));
        s.chat("/withdrawheart");
        assertTrue(s.received().contains("Lifesteal is off."));
    }
}
