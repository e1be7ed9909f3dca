/*
 * Checks that cooldowns configured in seconds become item cooldowns and refusals of a repeated
 * use. Pearl and wind charge launches are fired as events, and after one tick the player's
 * cooldown is read in ticks. A second enchanted golden apple and a second mace hit are expected to
 * be refused.
 */
package me.ixsafen.smptools;

import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.Material;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.WindCharge;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CooldownTest extends ServerCase {

    @Test
    void cooldownsOnPearlWindChargeAppleAndMace() {
        var f = plugin.features();
        f.setNumber(Feature.PEARL_COOLDOWN, 5);
        f.setNumber(Feature.WIND_CHARGE_COOLDOWN, 3);
        f.setNumber(Feature.GAPPLE_COOLDOWN, 30);
        f.setNumber(Feature.MACE_COOLDOWN, 2);
        var p = player("Bob");
        var w = p.getWorld();
        var pearl = w.spawn(p.getLocation(), EnderPearl.class);
        var wind = w.spawn(p.getLocation(), WindCharge.class);
        pearl.setShooter(p);
        wind.setShooter(p);
        call(new ProjectileLaunchEvent(pearl));
        call(new ProjectileLaunchEvent(wind));
        tick(1);
        // 5 seconds at 20 ticks a second gives 100 ticks, and the wind charge's 3 seconds gives
        // 60.
        assertEquals(100, p.getCooldown(Material.ENDER_PEARL));
        assertEquals(60, p.getCooldown(Material.WIND_CHARGE));
        var apple = new ItemStack(Material.ENCHANTED_GOLDEN_APPLE);
        assertFalse(call(new PlayerItemConsumeEvent(p, apple)).isCancelled());
        assertTrue(call(new PlayerItemConsumeEvent(p, apple)).isCancelled());
        p.getInventory().setItemInMainHand(new ItemStack(Material.MACE));
        var mob = w.spawn(p.getLocation(), Creeper.class);
        mob.damage(5, p);
        mob.damage(5, p);
        // A creeper starts with 20 health, so 15 means only the first 5-damage mace hit landed
        // inside the 2-second cooldown.
        assertEquals(15, mob.getHealth());
    }
}
