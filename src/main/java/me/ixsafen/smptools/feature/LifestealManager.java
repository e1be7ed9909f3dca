/*
 * Lifesteal: a player killed by another player loses a heart (2 max health) and the killer gains
 * one, up to lifesteal.max-hearts. Losing the last heart bans the player's profile; /smptools
 * revive lifts the ban and restoreHearts gives the default max health back. /withdrawheart turns
 * one of your hearts into a Heart item, and right-clicking that item redeems it.
 */
package me.ixsafen.smptools.feature;

import io.papermc.paper.ban.BanListType;

import java.util.Date;
import java.util.List;

import me.ixsafen.smptools.Feature;
import me.ixsafen.smptools.SMPTools;
import me.ixsafen.smptools.util.Compat;
import me.ixsafen.smptools.util.Text;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.ban.ProfileBanList;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

public final class LifestealManager implements Listener, TabExecutor {

    private final SMPTools plugin;
    /** Marks a Heart item in its persistent data. */
    private final NamespacedKey heartKey;

    public LifestealManager(SMPTools plugin) {
        this.plugin = plugin;
        this.heartKey = new NamespacedKey(plugin, "heart");
    }

    private boolean on() {
        return plugin.features().on(Feature.LIFESTEAL);
    }

    /** The highest max health a player can reach, in health points (2 per heart). */
    private double cap() {
        return plugin.getConfig().getInt("lifesteal.max-hearts", 20) * 2.0;
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        if (!on()) return;
        Player victim = e.getEntity();
        Player killer = victim.getKiller();
        if (killer == null || killer == victim) return;

        AttributeInstance lost = Compat.maxHealthAttribute(victim);
        double left = lost.getBaseValue() - 2;
        if (left < 2) {
            // The last heart is gone: the attribute stays as it is and the ban is kept until a
            // revive. The kick waits a tick so the death itself finishes first.
            ((ProfileBanList) Bukkit.getBanList(BanListType.PROFILE)).addBan(victim.getPlayerProfile(),
                    "You lost all your hearts.", (Date) null, null);
            plugin.msg(victim, "<red>You lost your last heart to " + killer.getName() + ".");
            Bukkit.getScheduler().runTask(plugin, () -> victim.kick(Text.c("<red>You lost all your hearts.")));
        } else {
            lost.setBaseValue(left);
            plugin.msg(victim, "<red>You lost a heart to " + killer.getName() + ".");
        }

        AttributeInstance won = Compat.maxHealthAttribute(killer);
        boolean full = won.getBaseValue() >= cap();
        won.setBaseValue(Math.min(cap(), won.getBaseValue() + 2));
        plugin.msg(killer, full ? "<gray>You already have the maximum hearts."
                : "<green>You stole a heart from " + victim.getName() + ".");
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        if (!(sender instanceof Player p)) {
            plugin.msg(sender, "<red>Only players can use this.");
            return true;
        }
        if (!on()) {
            plugin.msg(p, "<red>Lifesteal is off.");
            return true;
        }
        if (Compat.maxHealth(p) <= 2) {
            plugin.msg(p, "<red>You can't withdraw your last heart.");
            return true;
        }
        AttributeInstance a = Compat.maxHealthAttribute(p);
        a.setBaseValue(a.getBaseValue() - 2);
        p.setHealth(Math.min(p.getHealth(), Compat.maxHealth(p)));

        ItemStack heart = Text.item(Material.NETHER_STAR, "<red>Heart",
                List.of("<gray>Right-click to gain a heart."), true);
        ItemMeta meta = heart.getItemMeta();
        meta.getPersistentDataContainer().set(heartKey, PersistentDataType.BYTE, (byte) 1);
        heart.setItemMeta(meta);
        for (ItemStack rest : p.getInventory().addItem(heart).values())
            p.getWorld().dropItemNaturally(p.getLocation(), rest);
        plugin.msg(p, "<green>You withdrew a heart.");
        return true;
    }

    @EventHandler
    public void onRedeem(PlayerInteractEvent e) {
        ItemStack item = e.getItem();
        if (!e.getAction().isRightClick() || item == null
                || !item.getItemMeta().getPersistentDataContainer().has(heartKey)) return;
        e.setCancelled(true);
        Player p = e.getPlayer();
        AttributeInstance a = Compat.maxHealthAttribute(p);
        if (a.getBaseValue() >= cap()) {
            plugin.msg(p, "<red>You already have the maximum hearts.");
            return;
        }
        a.setBaseValue(Math.min(cap(), a.getBaseValue() + 2));
        item.setAmount(item.getAmount() - 1);
        plugin.msg(p, "<green>You gained a heart.");
    }

    /** Hides /withdrawheart from the client's command list while lifesteal is off. */
    @EventHandler
    public void onCommandSend(PlayerCommandSendEvent e) {
        if (!on()) e.getCommands().removeIf(c -> c.equals("withdrawheart") || c.endsWith(":withdrawheart"));
    }

    /** Back to the default max health (10 hearts), healed to full. */
    public void restoreHearts(Player p) {
        AttributeInstance a = Compat.maxHealthAttribute(p);
        a.setBaseValue(a.getDefaultValue());
        p.setHealth(Compat.maxHealth(p));
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        return List.of();
    }
}
