/*
 * Serves several warning commands from one executor, choosing by the command's registered name:
 * "warns" lists a player's warnings, "clearwarns" wipes them, and any other name records a new
 * warning. Each warning is stored as one "date | issuer | reason" string in the plugin's data
 * store. The count that addWarn returns drives the threshold check in warn(). When a player
 * reaches the configured maximum, a configurable console command is run and, by default, their
 * warnings are reset. Tab completion suggests online player names for the first argument.
 */
package me.ixsafen.smptools.command;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import me.ixsafen.smptools.SMPTools;
import me.ixsafen.smptools.util.Text;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public final class WarnCommand implements TabExecutor {

    private final SMPTools plugin;

    public WarnCommand(SMPTools plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        // The switch uses the name rather than the label, so aliases behave like their base
        // command.
        String name = command.getName().toLowerCase();

        // A player running "warns" with no argument sees their own list.
        if (name.equals("warns") && args.length == 0 && sender instanceof Player p) {
            list(sender, p);
            return true;
        }
        if (args.length == 0) {
            // Only the "warn" form advertises the optional reason.
            plugin.msg(sender, "<red>Usage: /" + label + " <player>" + (name.equals("warn") ? " [reason]" : ""));
            return true;
        }
        OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
        // The online check accepts a player who is on the server even when hasPlayedBefore is
        // false.
        if (!target.hasPlayedBefore() && !target.isOnline()) {
            plugin.msg(sender, "<red>That player has never joined.");
            return true;
        }

        switch (name) {
            case "warns" -> {
                // anyone may check themselves, holders of smptools.warn may check anyone
                if (!sender.hasPermission("smptools.warn")
                        && (!(sender instanceof Player other) || !other.getUniqueId().equals(target.getUniqueId()))) {
                    plugin.msg(sender, "<red>You don't have permission.");
                    return true;
                }
                list(sender, target);
            }
            case "clearwarns" -> {
                plugin.data().clearWarns(target.getUniqueId());
                plugin.msg(sender, "<green>Cleared all warnings of " + target.getName() + ".");
            }
            default -> {
                // Everything after the player name is rejoined with single spaces, so args [Steve,
                // griefing, spawn] give "griefing spawn".
                warn(sender, target, args.length > 1
                        ? String.join(" ", Arrays.copyOfRange(args, 1, args.length))
                        : "No reason given");
            }
        }
        return true;
    }

    private void warn(CommandSender sender, OfflinePlayer target, String reason) {
        // Uses the server's default time zone; the pattern has neither seconds nor a zone.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        int count = plugin.data().addWarn(target.getUniqueId(), date + " | " + sender.getName() + " | " + reason);
        // Clamped to at least 1, so a config value of 0 or below still punishes on the first
        // warning.
        int max = Math.max(1, plugin.getConfig().getInt("warn.max", 3));

        plugin.msg(sender, "<gray>Warned <yellow>" + target.getName() + "<gray> (" + count + "/" + max + "): <white>" + reason);
        Player online = target.getPlayer();
        if (online != null) plugin.msg(online, "<red>You have been warned (" + count + "/" + max + "): <white>" + reason);

        // With max 3, the third warning gives count 3 and triggers the punishment; >= also catches
        // counts already above max, for example after the configured limit was lowered.
        if (count >= max) {
            String cmd = plugin.getConfig().getString("warn.punishment-command", "");
            if (cmd != null && !cmd.isBlank()) {
                // Placeholders are replaced literally; a null target name becomes the text "null"
                // through String.valueOf.
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd
                        .replace("{player}", String.valueOf(target.getName()))
                        .replace("{max}", String.valueOf(max))
                        .replace("{reason}", reason));
            }
            // Defaults to true, so the count starts over after each punishment; when false, every
            // later warning runs the command again.
            if (plugin.getConfig().getBoolean("warn.reset-after-punishment", true)) {
                plugin.data().clearWarns(target.getUniqueId());
            }
            plugin.msg(sender, "<red>" + target.getName() + " reached " + max + " warnings and was punished.");
        }
    }

    private void list(CommandSender sender, OfflinePlayer target) {
        List<String> warns = plugin.data().warns(target.getUniqueId());
        if (warns.isEmpty()) {
            plugin.msg(sender, "<gray>" + target.getName() + " has no warnings.");
            return;
        }
        plugin.msg(sender, "<gray>Warnings of <yellow>" + target.getName() + "<gray> (" + warns.size() + "):");
        int i = 1;
        // Escaping '<' stops stored reasons from being parsed as formatting tags by Text.c;
        // numbering starts at 1.
        for (String w : warns) sender.sendMessage(Text.c("<dark_gray>" + (i++) + ". <white>" + w.replace("<", "\\<")));
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        List<String> out = new ArrayList<>();
        if (args.length == 1) {
            for (Player p : Bukkit.getOnlinePlayers()) {
                // Matching is case-insensitive, and offline players are never suggested.
                if (p.getName().toLowerCase().startsWith(args[0].toLowerCase())) out.add(p.getName());
            }
        }
        return out;
    }
}
