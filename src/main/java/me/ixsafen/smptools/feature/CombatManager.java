/*
 * Tracks two timers per player and enforces rules around them. A combat tag, stored as an absolute
 * end time, is set whenever one player damages another. New-player PvP protection is stored as
 * seconds remaining. onPvp cancels blocked hits at HIGH priority, and onTag at MONITOR sees only
 * hits that survived, so blocked PvP never tags anyone. Two repeating tasks expire tags and count
 * protection down, DataStore keeps protection across quits and restarts, and the opponents map
 * lets one death end the tags of players with nobody left to fight.
 */
package me.ixsafen.smptools.feature;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.ixsafen.smptools.Feature;
import me.ixsafen.smptools.SMPTools;
import me.ixsafen.smptools.util.Text;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Handles the combat timer: new-player PvP protection, tagging players when
 * they hit each other, blocking commands / elytra / riptide in combat, and
 * punishing combat loggers.
 */
public final class CombatManager implements Listener {

    private final SMPTools plugin;

    /** player UUID -> System.currentTimeMillis() when combat ends. */
    private final Map<UUID, Long> tagUntil = new HashMap<>();

    /** player UUID -> seconds of PvP protection remaining. */
    private final Map<UUID, Long> protection = new HashMap<>();

    /** player UUID -> the players they've fought this tag. */
    private final Map<UUID, Set<UUID>> opponents = new HashMap<>();

    public CombatManager(SMPTools plugin) {
        this.plugin = plugin;
    }

    /**
     * Must run after DataStore exists. It restores protection for players already online; later
     * joins go through onJoin. Tags tick every 10 ticks so the action-bar countdown stays current.
     * Protection ticks every 20 ticks because each run subtracts exactly one second.
     */
    public void start() {
        for (Player p : Bukkit.getOnlinePlayers())
            loadProtection(p);
        Bukkit.getScheduler().runTaskTimer(plugin, this::tickTags, 10L, 10L);
        Bukkit.getScheduler().runTaskTimer(plugin, this::tickProtection, 20L, 20L);
    }

    /** Resolves the attacking player from melee, projectile or TNT damage. */
    public static Player attacker(Entity damager) {
        if (damager instanceof Player p)
            return p;
        if (damager instanceof Projectile pr && pr.getShooter() instanceof Player p)
            return p;
        if (damager instanceof TNTPrimed tnt && tnt.getSource() instanceof Player p)
            return p;
        // Returns null for damage not traced to a player, such as mobs or TNT with no player
        // source. Every caller then ignores the hit.
        return null;
    }

    public boolean inCombat(Player p) {
        Long until = tagUntil.get(p.getUniqueId());
        // An entry whose time has passed already counts as out of combat, even before tickTags
        // removes it.
        return until != null && until > System.currentTimeMillis();
    }

    private long tagMillis() {
        // parseDuration yields seconds, with 60 as its fallback, and the result is converted to
        // ms. For example, 60 s gives 60000 ms.
        return Text.parseDuration(plugin.getConfig().getString("combat-log.timer", "1m"), 60L) * 1000L;
    }

    private void tag(Player p, Player opponent) {
        // Read before the new end time is written, so the warning goes out only when a player
        // enters combat, not on every hit that extends the tag.
        boolean was = inCombat(p);
        // Every hit restarts the full timer from now; it does not add time to what is left.
        tagUntil.put(p.getUniqueId(), System.currentTimeMillis() + tagMillis());
        opponents.computeIfAbsent(p.getUniqueId(), k -> new HashSet<>()).add(opponent.getUniqueId());

        if (!was && plugin.features().on(Feature.COMBAT_LOG))
            plugin.msg(p, "<red>You are in combat! Don't log out.");

        // Pulls a player who is already gliding out of the air; onGlide stops them from starting
        // again.
        if (p.isGliding() && !plugin.features().on(Feature.ELYTRA_IN_COMBAT))
            p.setGliding(false);
    }

    private boolean protectionOn() {
        return plugin.features().on(Feature.PVP_PROTECTION_ON);
    }

    // ---------- PvP protection ----------

    public long protectionLeft(Player p) {
        return protection.getOrDefault(p.getUniqueId(), 0L);
    }

    public boolean isProtected(Player p) {
        // With PVP_PROTECTION_ON off, stored seconds are kept but ignored, and tickProtection does
        // not count them down.
        return protectionOn() && protectionLeft(p) > 0;
    }

    public void setProtection(Player p, long seconds) {
        // Zero or a negative value clears the in-memory entry, but the value is still passed to
        // DataStore as given.
        if (seconds <= 0)
            protection.remove(p.getUniqueId());
        else
            protection.put(p.getUniqueId(), seconds);
        plugin.data().setProtection(p.getUniqueId(), seconds);
    }

    private void loadProtection(Player p) {
        // Only positive saved values are loaded, so expired or cleared protection leaves no entry.
        long left = plugin.data().protection(p.getUniqueId());
        if (left > 0)
            protection.put(p.getUniqueId(), left);
    }

    private void tickProtection() {
        if (!protectionOn())
            return;

        // An explicit iterator lets ended entries be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<UUID, Long>> it = protection.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Long> e = it.next();
            Player p = Bukkit.getPlayer(e.getKey());
            // Offline players are skipped without losing any time.
            if (p == null)
                continue;
            // One second per run: a player with 3 left goes to 2, then 1, and gets the end message
            // on the third run.
            long left = e.getValue() - 1L;
            if (left <= 0) {
                it.remove();
                // Written to DataStore immediately instead of waiting for saveAll.
                plugin.data().setProtection(e.getKey(), 0L);
                plugin.msg(p, "<yellow>Your PvP protection has ended.");
            } else {
                e.setValue(left);
            }
        }
    }

    public void saveAll() {
        // Copies live counts into DataStore only. The file itself is written by data.save, which
        // onDisable calls afterwards.
        protection.forEach((id, left) -> plugin.data().setProtection(id, left));
    }

    /** Cancels PvP when it's disabled or either player has PvP protection. */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPvp(EntityDamageByEntityEvent e) {
        if (!(e.getEntity() instanceof Player victim))
            return;
        Player attacker = attacker(e.getDamager());
        if (attacker == null || attacker.equals(victim))
            return;

        // The checks run in order: global PvP switch, then victim protection, then attacker
        // protection. The first one that applies decides the hit.
        if (!plugin.features().on(Feature.PVP)) {
            e.setCancelled(true);
            attacker.sendActionBar(Text.c("<red>PvP is disabled."));
            return;
        }

        if (isProtected(victim)) {
            e.setCancelled(true);
            attacker.sendActionBar(Text.c("<red>That player has new-player PvP protection."));
            return;
        }

        if (isProtected(attacker)) {
            // With end-on-attack set, the hit goes through and the attacker loses protection.
            // Otherwise the hit is cancelled and protection stays.
            if (plugin.getConfig().getBoolean("pvp-protection.end-on-attack", false)) {
                setProtection(attacker, 0L);
                plugin.msg(attacker, "<yellow>You attacked a player, so your PvP protection has ended.");
            } else {
                e.setCancelled(true);
                attacker.sendActionBar(Text.c("<red>You have PvP protection. Use /smptools protection off to remove it."));
            }
        }
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent e) {
        // A missing or zero setting turns respawn protection off.
        long seconds = Text.parseDuration(plugin.getConfig().getString("pvp-protection.after-respawn", "0s"), 0L);
        Player p = e.getPlayer();
        // This can only raise protection: a player with 600 s left and a 300 s setting keeps 600.
        if (seconds <= 0 || !protectionOn() || protectionLeft(p) >= seconds)
            return;
        setProtection(p, seconds);
        plugin.msg(p, "<green>You have <yellow>" + Text.formatTime(seconds)
                + "<green> of PvP protection after respawning.");
    }

    /** Blocks commands in the configured list while a player is in combat. */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onCommandInCombat(PlayerCommandPreprocessEvent e) {
        Player p = e.getPlayer();
        if (!inCombat(p) || p.hasPermission(SMPTools.PERM_BYPASS))
            return;

        // Takes the first word without its slash, lowercased, and strips any namespace, so
        // '/Foo:Home set' becomes 'home'. With no colon, indexOf returns -1 and substring(0) keeps
        // the whole word.
        String cmd = e.getMessage().substring(1).split(" ", 2)[0].toLowerCase(Locale.ROOT);
        cmd = cmd.substring(cmd.indexOf(':') + 1);
        for (String blocked : plugin.getConfig().getStringList("combat-log.blocked-commands")) {
            // Config entries match in any case, with or without a slash. Only the bare label is
            // compared, so blocking 'home' also blocks any 'x:home'.
            if (blocked.toLowerCase(Locale.ROOT).replace("/", "").equals(cmd)) {
                e.setCancelled(true);
                plugin.msg(p, "<red>You can't use /" + cmd + " while in combat.");
                return;
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onTag(EntityDamageByEntityEvent e) {
        if (!(e.getEntity() instanceof Player victim))
            return;
        Player attacker = attacker(e.getDamager());
        if (attacker == null || attacker.equals(victim))
            return;
        tag(victim, attacker);
        tag(attacker, victim);
    }

    private void tickTags() {
        long now = System.currentTimeMillis();
        // Tags still expire when COMBAT_LOG is off; only the action bar is suppressed.
        boolean show = plugin.features().on(Feature.COMBAT_LOG);
        Iterator<Map.Entry<UUID, Long>> it = tagUntil.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Long> e = it.next();
            Player p = Bukkit.getPlayer(e.getKey());
            // A tag whose player is no longer online is dropped here along with its opponents.
            if (p == null) {
                it.remove();
                opponents.remove(e.getKey());
                continue;
            }
            long left = e.getValue() - now;
            if (left <= 0) {
                it.remove();
                opponents.remove(e.getKey());
                if (show)
                    p.sendActionBar(Text.c("<green>You are no longer in combat."));
            } else if (show) {
                // Rounded up to whole seconds: 1500 ms shows as 2 and 1 ms shows as 1, so a tagged
                // player never sees 0.
                p.sendActionBar(Text.c("<red>In combat: <white>" + Text.formatTime((left + 999) / 1000)));
            }
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        // Runs first so a returning player's saved seconds are back in memory.
        loadProtection(p);
        // The feature number is in minutes: 30 gives 1800 s. hasPlayedBefore is false only on a
        // first join, so this grant happens once per player.
        int minutes = plugin.features().number(Feature.PVP_PROTECTION);
        if (!p.hasPlayedBefore() && protectionOn()) {
            setProtection(p, minutes * 60L);
            plugin.msg(p, "<green>You have <yellow>" + minutes
                    + " minutes<green> of PvP protection. Use <yellow>/smptools protection off<green> to end it early.");
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        // Removing the entry stops the countdown while the player is offline. The remaining
        // seconds, or 0, go to DataStore and are loaded again by onJoin.
        Long left = protection.remove(p.getUniqueId());
        plugin.data().setProtection(p.getUniqueId(), left == null ? 0L : left);

        // The tag is dropped either way; only a quit while tagged can be punished.
        if (!inCombat(p)) {
            tagUntil.remove(p.getUniqueId());
            opponents.remove(p.getUniqueId());
            return;
        }
        tagUntil.remove(p.getUniqueId());
        if (!plugin.features().on(Feature.COMBAT_LOG) || p.hasPermission(SMPTools.PERM_BYPASS))
            return;
        // A kick is not treated as combat logging.
        if (e.getReason() == PlayerQuitEvent.QuitReason.KICKED)
            return;
        // Setting health to 0 kills the player as they leave.
        p.setHealth(0.0);
        if (plugin.getConfig().getBoolean("combat-log.broadcast", true))
            plugin.broadcast("<red>" + p.getName() + " logged out during combat and died.");
    }

    /** Clears the dead player's tag and ends the tag of opponents with no one else left to fight. */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onDeath(PlayerDeathEvent e) {
        UUID dead = e.getEntity().getUniqueId();
        tagUntil.remove(dead);

        // Example: A fought B and C. If B dies, A's set loses B but still holds C, so A stays
        // tagged. If C was already removed, A's set is empty and A's tag ends at once.
        Set<UUID> opps = opponents.remove(dead);
        if (opps == null)
            return;
        for (UUID id : opps) {
            Set<UUID> theirs = opponents.get(id);
            if (theirs == null)
                continue;
            theirs.remove(dead);
            if (!theirs.isEmpty())
                continue;
            opponents.remove(id);
            // A null here means A's tag had already expired or been removed, so no message is
            // sent.
            if (tagUntil.remove(id) == null)
                continue;
            Player p = Bukkit.getPlayer(id);
            if (p != null && plugin.features().on(Feature.COMBAT_LOG))
                p.sendActionBar(Text.c("<green>You are no longer in combat."));
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onGlide(EntityToggleGlideEvent e) {
        // Only the start of gliding is checked; stopping is never blocked.
        if (!e.isGliding() || !(e.getEntity() instanceof Player p))
            return;
        // The global ELYTRA switch honours the bypass permission; the in-combat rule below does
        // not.
        if (!plugin.features().on(Feature.ELYTRA) && !p.hasPermission(SMPTools.PERM_BYPASS)) {
            e.setCancelled(true);
            p.sendActionBar(Text.c("<red>Elytra are disabled on this server."));
            return;
        }
        if (inCombat(p) && !plugin.features().on(Feature.ELYTRA_IN_COMBAT)) {
            e.setCancelled(true);
            p.sendActionBar(Text.c("<red>You can't use an elytra in combat."));
        }
    }

    @EventHandler
    public void onRiptide(PlayerInteractEvent e) {
        // Only right clicks with a trident that has riptide are checked. Denying item use stops
        // the riptide launch.
        if (!e.getAction().isRightClick())
            return;
        ItemStack item = e.getItem();
        if (item == null || item.getType() != Material.TRIDENT)
            return;
        if (item.getEnchantmentLevel(Enchantment.RIPTIDE) <= 0)
            return;
        Player p = e.getPlayer();
        if (inCombat(p) && !plugin.features().on(Feature.TRIDENT_IN_COMBAT)) {
            e.setUseItemInHand(Event.Result.DENY);
            p.sendActionBar(Text.c("<red>You can't use riptide in combat."));
        }
    }
}
