/*
 * Checks interaction features: sitting on stairs in an ItemDisplay seat, carrying a villager as a
 * player head, instant restocking, and the Paper equipment flag tied to ATTRIBUTE_SWAP. Each test
 * fires the event a real click or trade would raise and inspects entities, items or trade counters
 * afterwards.
 */
package me.ixsafen.smptools;

import static org.junit.jupiter.api.Assertions.*;

import io.papermc.paper.configuration.GlobalConfiguration;
import io.papermc.paper.event.player.PlayerTradeEvent;

import org.bukkit.Material;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Villager;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.junit.jupiter.api.Test;

class SitVillagerTest extends ServerCase {

    @Test
    void sitOnBottomStairsUntilDismount() {
        var p = player("Bob");
        var stairs = p.getWorld().getBlockAt(2, 64, 2);
        stairs.setType(Material.OAK_STAIRS);
        var click = new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, null, stairs, EquipmentSlot.HAND);
        call(click);
        // The same click does nothing before SIT_STAIRS is on, so the seat below comes from the
        // toggle.
        assertNull(p.getVehicle());
        set(Feature.SIT_STAIRS, true);
        call(click);
        var seat = p.getVehicle();
        assertInstanceOf(ItemDisplay.class, seat);
        p.leaveVehicle();
        tick(1);
        assertFalse(seat.isValid());
        // The seat is gone one tick after dismount, and the player is left at y 65, one block
        // above the stair at 64.
        assertEquals(65, p.getLocation().getY());
    }

    @Test
    void villagerPickedUpAsHeadAndReleased() {
        set(Feature.VILLAGER_PICKUP, true);
        var p = player("Bob");
        var w = p.getWorld();
        var v = w.spawn(p.getLocation(), Villager.class);
        p.setSneaking(true);
        // A sneaking right-click must be cancelled and must remove the villager.
        assertTrue(call(new PlayerInteractEntityEvent(p, v, EquipmentSlot.HAND)).isCancelled());
        assertFalse(v.isValid());
        var head = p.getInventory().getItemInMainHand();
        assertEquals(Material.PLAYER_HEAD, head.getType());
        call(new BlockPlaceEvent(w.getBlockAt(3, 64, 3), head, p, true, EquipmentSlot.HAND));
        // Placing the head releases exactly one villager and uses up the held head.
        assertEquals(1, w.getEntitiesByClass(Villager.class).size());
        assertTrue(p.getInventory().getItemInMainHand().getType().isAir());
    }

    @Test
    void instaRestockUnlocksTradesAndRestoresWhenOff() {
        set(Feature.INSTA_RESTOCK, true);
        var p = player("Bob");
        var v = p.getWorld().spawn(p.getLocation(), Villager.class);
        var r = new MerchantRecipe(new ItemStack(Material.EMERALD), 12);
        // Uses equal to the cap of 12 make the trade start locked.
        r.setUses(12);
        v.getRecipes().add(r);
        call(new PlayerInteractEntityEvent(p, v, EquipmentSlot.HAND));
        assertEquals(0, r.getUses());
        // Opening the villager clears uses and lifts the cap to 1,000,000, and trades no longer
        // add uses.
        assertEquals(1_000_000, r.getMaxUses());
        assertFalse(call(new PlayerTradeEvent(p, v, true)).willIncreaseTradeUses());
        set(Feature.INSTA_RESTOCK, false);
        call(new PlayerInteractEntityEvent(p, v, EquipmentSlot.HAND));
        // With the feature off, the next interaction puts back the original cap of 12.
        assertEquals(12, r.getMaxUses());
    }

    @Test
    void attributeSwapSetsInversePaperFlag() {
        var s = GlobalConfiguration.get().unsupportedSettings;
        // The flag runs opposite to the feature: false after loading, true once the feature is
        // off.
        assertFalse(s.updateEquipmentOnPlayerActions);
        set(Feature.ATTRIBUTE_SWAP, false);
        assertTrue(s.updateEquipmentOnPlayerActions);
    }
}
