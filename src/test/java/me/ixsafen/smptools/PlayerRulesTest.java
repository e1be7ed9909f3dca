/*
 * Checks rules that act on players: muted chat, kept inventories, hardcore spectators kept across
 * a restart, and victim heads. Admins are joined players made operators, and what each player was
 * sent is read back from received.
 */
package me.ixsafen.smptools;

import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

import standin.StandinServer;

class PlayerRulesTest extends ServerCase {

    @Test
    void chatMutedForNonAdmins() {
        var a = admin("Alex");
        var s = player("Steve");
        set(Feature.CHAT, false);
        assertTrue(s.received().contains("Chat has been muted."));
        s.chat("hello");
        assertTrue(s.received().contains("Chat is muted."));
        // Steve's blocked line reaches no one, not even an operator, while Alex as an operator may
        // still talk.
        assertFalse(a.received().contains("<Steve> hello"));
        a.chat("hi");
        assertTrue(s.received().contains("<Alex> hi"));
        set(Feature.CHAT, true);
        s.chat("back");
        assertTrue(a.received().contains("Chat is open again.") && a.received().contains("<Steve> back"));
    }

    @Test
    void keepInventoryKeepsItems() {
        set(Feature.KEEP_INVENTORY, true);
        var s = player("Steve");
        s.getInventory().addItem(new ItemStack(Material.DIAMOND_SWORD));
        s.setHealth(0);
        assertEquals(Material.DIAMOND_SWORD, s.getInventory().getItem(0).getType());
        assertTrue(server.getWorlds().get(0).getEntitiesByClass(Item.class).isEmpty());
    }

    @Test
    void hardcoreDeadStaySpectatorsUntilRevived() {
        set(Feature.HARDCORE, true);
        var s = player("Steve");
        var a = admin("Alex");
        s.setHealth(0);
        s.respawn();
        assertEquals(GameMode.SPECTATOR, s.getGameMode());
        a.setHealth(0);
        a.respawn();
        // Operators are exempt and come back in survival.
        assertEquals(GameMode.SURVIVAL, a.getGameMode());
        // Restarting on the same folder shows that the dead list survives on disk.
        server.shutdown();
        server = new StandinServer(dir.toFile());
        plugin = (SMPTools) server.loadPlugin();
        s = player("Steve");
        assertEquals(GameMode.SPECTATOR, s.getGameMode());
        // Steve is offline when revived, so the change must apply on his next join.
        server.quit(s);
        admin("Alex").chat("/smptools revive Steve");
        assertEquals(GameMode.SURVIVAL, player("Steve").getGameMode());
    }

    @Test
    void killerGetsVictimHead() {
        set(Feature.HEAD_DROP, true);
        set(Feature.PVP_PROTECTION_ON, false);
        var a = player("Alex");
        var s = player("Steve");
        s.damage(20, a);
        // The first item entity is taken as the head, which holds because Steve carried nothing
        // else.
        var head = server.getWorlds().get(0).getEntitiesByClass(Item.class).iterator().next().getItemStack();
        assertEquals("Steve", ((SkullMeta) head.getItemMeta()).getOwningPlayer().getName());
    }
}
