package me.ixsafen.smptools.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class Text {

    /** One amount with an optional unit; no unit means seconds. */
    private static final Pattern PART = Pattern.compile("(\\d+)([hms]?)");

    private Text() {
    }

    public static Component c(String s) {
        return MiniMessage.miniMessage().deserialize(s);
    }

    /** A menu icon. Item names and lore are italic by default, so italic is turned off. */
    public static ItemStack item(Material m, String name, List<String> lore, boolean glow) {
        ItemStack item = new ItemStack(m);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(c(name).decoration(TextDecoration.ITALIC, false));
        List<Component> lines = new ArrayList<>();
        for (String line : lore) lines.add(c(line).decoration(TextDecoration.ITALIC, false));
        meta.lore(lines);
        if (glow) meta.setEnchantmentGlintOverride(true);
        item.setItemMeta(meta);
        return item;
    }

    /** NETHERITE_SWORD or fire_protection becomes Netherite Sword or Fire Protection. */
    public static String pretty(String s) {
        StringBuilder out = new StringBuilder();
        for (String word : s.toLowerCase(Locale.ROOT).split("_")) {
            if (word.isEmpty()) continue;
            if (out.length() > 0) out.append(' ');
            out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return out.toString();
    }

    /** For example 90 gives "1m 30s", 3600 gives "1h" and 0 gives "0s". */
    public static String formatTime(long seconds) {
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        String out = (h > 0 ? h + "h " : "") + (m > 0 ? m + "m " : "");
        return s > 0 || out.isEmpty() ? out + s + "s" : out.trim();
    }

    /** Reads "30s", "1m", "1h30m" or a bare number of seconds; anything else gives the fallback. */
    public static long parseDuration(String s, long fallback) {
        if (s == null) return fallback;
        String t = s.trim().toLowerCase(Locale.ROOT);
        if (!t.matches("(\\d+[hms]?)+")) return fallback;
        long total = 0;
        Matcher m = PART.matcher(t);
        while (m.find()) {
            long n = Long.parseLong(m.group(1));
            total += switch (m.group(2)) {
                case "h" -> n * 3600;
                case "m" -> n * 60;
                default -> n;
            };
        }
        return total;
    }

    /** Fills {player}, {online}, {max-players}, {ping} and {world} for the given player. */
    public static String placeholders(String s, Player p) {
        return s.replace("{player}", p.getName())
                .replace("{online}", String.valueOf(Bukkit.getOnlinePlayers().size()))
                .replace("{max-players}", String.valueOf(Bukkit.getMaxPlayers()))
                .replace("{ping}", String.valueOf(p.getPing()))
                .replace("{world}", p.getWorld().getName());
    }
}
