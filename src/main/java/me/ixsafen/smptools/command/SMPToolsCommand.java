/*
 * Handles the main plugin command. With no arguments, a player opens the main menu if they have
 * the admin permission or the PLAYER_MENU_VIEW feature is switched on. The subcommands show or end
 * the sender's PvP protection, reload the config, and revive a dead or banned player. Admin checks
 * go through admin(), which reports the denial itself, so each subcommand only has to return when
 * it fails. Unknown subcommands fall through to help(). Tab completion offers the same subcommands
 * and hides the admin ones from senders without the permission.
 */
package me.ixsafen.smptools.command;

import io.papermc.paper.ban.BanListType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.ixsafen.smptools.Feature;
import me.ixsafen.smptools.SMPTools;
import me.ixsafen.smptools.gui.MainMenu;
import me.ixsafen.smptools.util.Text;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public final class SMPToolsCommand implements TabExecutor {

    private final SMPTools plugin;

    public SMPToolsCommand(SMPTools plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        // A bare command opens the menu, which MainMenu builds for a Player, so any other sender
        // is pointed at help instead.
        if (args.length == 0) {
            if (sender instanceof Player p) {
                // Admins bypass the feature toggle; everyone else needs PLAYER_MENU_VIEW switched
                // on.
                if (!p.hasPermission(SMPTools.PERM_ADMIN)
                        && !plugin.features().on(Feature.PLAYER_MENU_VIEW)) {
                    plugin.msg(p, "<red>You don't have permission to open this menu.");
                    return true;
                }
                new MainMenu(plugin, p).open();
                return true;
            }
            plugin.msg(sender, "<red>Only players can open the menu. Try /" + label + " help");
            return true;
        }
        switch (args[0].toLowerCase(Locale.ROOT)) {
            case "reload" -> {
                if (!admin(sender)) return true;
                plugin.reload();
                plugin.msg(sender, "<green>Config reloaded.");
            }
            case "protection" -> {
                if (!(sender instanceof Player p)) {
                    plugin.msg(sender, "<red>Only players can use this.");
                    return true;
                }
                // Any second argument other than "off" (in any case) just shows the remaining
                // time.
                if (args.length >= 2 && args[1].equalsIgnoreCase("off")) {
                    plugin.combat().setProtection(p, 0);
                    plugin.msg(p, "<gray>Your PvP protection has been removed.");
                } else {
                    // A value of zero or less means no protection is active, and the other message
                    // is shown.
                    long left = plugin.combat().protectionLeft(p);
                    plugin.msg(p, left > 0
                            ? "<gray>You have <yellow>" + Text.formatTime(left)
                            + "<gray> of PvP protection left. Use <yellow>/" + label + " protection off<gray> to end it."
                            : "<gray>You don't have PvP protection.");
                }
            }
            case "revive" -> {
                if (!admin(sender)) return true;
                if (args.length < 2) {
                    plugin.msg(sender, "<red>Usage: /" + label + " revive <player>");
                    return true;
                }
                // The lookup is by name, so a name that never joined still gives an OfflinePlayer;
                // the dead-or-banned check below then rejects it.
                OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
                boolean dead = plugin.data().isDead(target.getUniqueId());
                boolean banned = target.isBanned();
                if (!dead && !banned) {
                    plugin.msg(sender, "<red>That player isn't dead or banned.");
                    return true;
                }
                // Only profile bans are pardoned, and a dead player who was never banned skips
                // this step.
                if (banned) {
                    Bukkit.getBanList(BanListType.PROFILE).pardon(target.getPlayerProfile());
                }
                // The dead flag is cleared even when only a ban was lifted.
                plugin.data().setDead(target.getUniqueId(), false);
                Player online = target.getPlayer();
                if (online != null) {
                    // The teleport and the switch to survival only apply to players who were dead;
                    // an online player who was banned but not dead just gets their hearts back.
                    if (dead) {
                        // The respawn location is used when set, otherwise the spawn of the
                        // player's current world.
                        online.teleport(online.getRespawnLocation() != null
                                ? online.getRespawnLocation() : online.getWorld().getSpawnLocation());
                        online.setGameMode(GameMode.SURVIVAL);
                    }
                    plugin.lifesteal().restoreHearts(online);
                    plugin.msg(online, "<green>You have been revived!");
                } else {
                    // Offline targets get a pending revive recorded instead of the teleport and
                    // heart restore.
                    plugin.data().addRevive(target.getUniqueId());
                }
                plugin.msg(sender, "<green>Revived " + target.getName() + ".");
            }
            default -> help(sender, label);
        }
        return true;
    }

    /**
     * Returns false after telling the sender they lack permission, so callers only need to return.
     */
    private boolean admin(CommandSender sender) {
        if (sender.hasPermission(SMPTools.PERM_ADMIN)) return true;
        plugin.msg(sender, "<red>You don't have permission.");
        return false;
    }

    private void help(CommandSender sender, String label) {
        plugin.msg(sender, "<gray>Commands:");
        sender.sendMessage(Text.c("<yellow>/" + label + " <gray>- open the settings menu"));
        sender.sendMessage(Text.c("<yellow>/" + label + " protection [off] <gray>- your PvP protection"));
        if (sender.hasPermission(SMPTools.PERM_ADMIN)) {
            sender.sendMessage(Text.c("<yellow>/" + label + " reload <gray>- reload config.yml"));
            sender.sendMessage(Text.c("<yellow>/" + label + " revive <player> <gray>- unban / revive a player and give back hearts"));
        }
        plugin.sendDiscord(sender);
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        List<String> out = new ArrayList<>();
        if (args.length == 1) {
            // "help" is suggested even though any unrecognised word reaches help() anyway.
            List<String> options = new ArrayList<>(List.of("protection", "help"));
            if (sender.hasPermission(SMPTools.PERM_ADMIN)) options.addAll(List.of("reload", "revive"));
            for (String o : options) {
                // Filters by the prefix of the typed word, so "re" gives reload and revive for
                // admins.
                if (o.startsWith(args[0].toLowerCase(Locale.ROOT))) out.add(o);
            }
        } else if (args.length == 2 && args[0].equalsIgnoreCase("protection")) {
            out.add("off");
        } else if (args.length == 2 && args[0].equalsIgnoreCase("revive")) {
            // Revive suggestions are online spectators and named banned players, worked out from
            // game state rather than from the stored dead flags.
            for (Player p : Bukkit.getOnlinePlayers())
                if (p.getGameMode() == GameMode.SPECTATOR) out.add(p.getName());
            for (OfflinePlayer p : Bukkit.getBannedPlayers())
                if (p.getName() != null) out.add(p.getName());
        }
        return out;
    }
}
