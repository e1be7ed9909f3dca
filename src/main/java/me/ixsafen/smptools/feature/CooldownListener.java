/*
 * Enforces per-player cooldowns on ender pearls, wind charges, enchanted golden apples and mace
 * hits. Lengths in seconds are read from feature numbers on each event, so changes apply at once.
 * Pearls and wind charges rely only on the item cooldown, set after the throw. Apples and mace
 * hits keep their own ready times in memory and cancel the action early, using setCooldown only to
 * show the wait. A length of 0 or the bypass permission skips a cooldown, and the stored times are
 * dropped when a player quits.
 */
package me.ixsafen.smptools.feature;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.ixsafen.smptools.Feature;
import me.ixsafen.smptools.SMPTools;
import me.ixsafen.smptools.util.Text;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Player;
import org.bukkit.entity.WindCharge;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Cooldowns on ender pearls, wind charges, enchanted apples and mace hits.
 * Players with {@code smptools.bypass} skip every cooldown here.
 */
public final class CooldownListener implements Listener {

    private final SMPTools plugin;
    /**
     * Epoch ms when the next mace hit is allowed; a missing entry means ready now.
     */
    private final Map<UUID, Long> maceReadyAt = new HashMap<>();
    private final Map<UUID, Long> appleReadyAt = new HashMap<>();

    public CooldownListener(SMPTools plugin) {
        this.plugin = plugin;
    }

    private int seconds(Feature f) {
        return plugin.features().number(f);
    }

    /**
     * Seconds become ticks at 20 per second, so 5 s gives 100 ticks. The cooldown is applied one
     * tick later through the scheduler, after the launch event has finished.
     */
    private void cooldown(Player p, Material item, int seconds) {
        if (seconds <= 0 || p.hasPermission(SMPTools.PERM_BYPASS))
            return;
        Bukkit.getScheduler().runTask(plugin, () -> p.setCooldown(item, seconds * 20));
    }

    // ---------------- throwables ----------------

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onThrow(ProjectileLaunchEvent e) {
        // Only launches that were not cancelled and that have a Player shooter start a cooldown;
        // dispensers and mobs do not count.
        if (!(e.getEntity().getShooter() instanceof Player p))
            return;
        if (e.getEntity() instanceof EnderPearl)
            cooldown(p, Material.ENDER_PEARL, seconds(Feature.PEARL_COOLDOWN));
        else if (e.getEntity() instanceof WindCharge)
            cooldown(p, Material.WIND_CHARGE, seconds(Feature.WIND_CHARGE_COOLDOWN));
    }

    // ---------------- enchanted apples ----------------

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onEat(PlayerItemConsumeEvent e) {
        if (e.getItem().getType() != Material.ENCHANTED_GOLDEN_APPLE)
            return;
        Player p = e.getPlayer();
        int seconds = seconds(Feature.GAPPLE_COOLDOWN);
        if (seconds <= 0 || p.hasPermission(SMPTools.PERM_BYPASS))
            return;

        long now = System.currentTimeMillis();
        long ready = appleReadyAt.getOrDefault(p.getUniqueId(), 0L);
        // The stored time decides, not the item cooldown. An attempt before ready is cancelled, so
        // the apple is not eaten; with 2.3 s left the bar shows 3.
        if (now < ready) {
            e.setCancelled(true);
            p.sendActionBar(Text.c("<red>Enchanted apple cooldown: <white>"
                    + Text.formatTime((ready - now + 999) / 1000)));
            return;
        }
        // seconds * 1000L is computed as a long, so large settings cannot overflow int.
        appleReadyAt.put(p.getUniqueId(), now + seconds * 1000L);
        p.setCooldown(Material.ENCHANTED_GOLDEN_APPLE, seconds * 20);
    }

    // ---------------- mace ----------------

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onMaceHit(EntityDamageByEntityEvent e) {
        // Only direct melee by a player holding a mace in the main hand counts; the victim can be
        // any entity.
        if (!(e.getDamager() instanceof Player p) || p.hasPermission(SMPTools.PERM_BYPASS))
            return;
        if (p.getInventory().getItemInMainHand().getType() != Material.MACE)
            return;

        int seconds = seconds(Feature.MACE_COOLDOWN);
        if (seconds <= 0)
            return;

        long now = System.currentTimeMillis();
        long ready = maceReadyAt.getOrDefault(p.getUniqueId(), 0L);
        // This handler runs at HIGH, so a hit cancelled here never reaches CombatManager's MONITOR
        // tagging and puts no one in combat.
        if (now < ready) {
            e.setCancelled(true);
            p.sendActionBar(Text.c("<red>Mace cooldown: <white>"
                    + Text.formatTime((ready - now + 999) / 1000)));
            return;
        }
        maceReadyAt.put(p.getUniqueId(), now + seconds * 1000L);
        p.setCooldown(Material.MACE, seconds * 20);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        // Ready times are not saved, so leaving and rejoining clears the apple and mace cooldowns
        // held here.
        maceReadyAt.remove(e.getPlayer().getUniqueId());
        appleReadyAt.remove(e.getPlayer().getUniqueId());
    }
}
