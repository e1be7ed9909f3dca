/*
 * Player rules: muted chat, keep inventory, hardcore deaths and player heads. A hardcore death is
 * stored in DataStore, so the player stays a spectator across respawns and rejoins until
 * /smptools revive; a revive given while offline is applied here on the next join.
 */
package me.ixsafen.smptools.feature;

import io.papermc.paper.event.player.AsyncChatEvent;

import me.ixsafen.smptools.Feature;
import me.ixsafen.smptools.SMPTools;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public final class PlayerRulesListener implements Listener {

    private final SMPTools plugin;

    public PlayerRulesListener(SMPTools plugin) { this.plugin = plugin; }

    private boolean on(Feature f) { return plugin.features().on(f); }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onChat(AsyncChatEvent e) {
        if (on(Feature.CHAT) || e.getPlayer().hasPermission(SMPTools.PERM_ADMIN)) return;
        e.setCancelled(true);
        plugin.msg(e.getPlayer(), "<red>Chat is muted.");
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onDeath(PlayerDeathEvent e) {
        Player victim = e.getEntity();
        if (on(Feature.KEEP_INVENTORY)) {
            e.setKeepInventory(true);
            e.setKeepLevel(true);
            e.getDrops().clear();
            e.setDroppedExp(0);
        }
        if (on(Feature.HARDCORE) && !victim.hasPermission(SMPTools.PERM_BYPASS))
            plugin.data().setDead(victim.getUniqueId(), true);
        // Added after the keep-inventory clearing, so the head drops either way.
        Player killer = victim.getKiller();
        if (on(Feature.HEAD_DROP) && killer != null && killer != victim) {
            ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta meta = (SkullMeta) head.getItemMeta();
            meta.setOwningPlayer(victim);
            head.setItemMeta(meta);
            e.getDrops().add(head);
        }
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent e) {
        if (plugin.data().isDead(e.getPlayer().getUniqueId())) e.getPlayer().setGameMode(GameMode.SPECTATOR);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        if (plugin.data().consumeRevive(p.getUniqueId())) {
            // Same steps as the online branch of /smptools revive.
            p.teleport(p.getRespawnLocation() != null ? p.getRespawnLocation() : p.getWorld().getSpawnLocation());
            p.setGameMode(GameMode.SURVIVAL);
            plugin.lifesteal().restoreHearts(p);
            plugin.msg(p, "<green>You have been revived!");
        } else if (plugin.data().isDead(p.getUniqueId())) {
            p.setGameMode(GameMode.SPECTATOR);
        }
    }
}
