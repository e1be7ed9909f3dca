package me.ixsafen.smptools.util;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;

public final class Compat {

    /**
     * Tries the bare key first, then the "generic." form. Resolved once at class load and may stay
     * null, which the methods below handle.
     */
    private static final Attribute MAX_HEALTH =
            lookup("max_health", "generic.max_health");

    private Compat() {
    }

    /**
     * Resolves an attribute from the registry by trying each key in order.
     * Returns the first one found, or null when none resolve.
     */
    private static Attribute lookup(String... keys) {
        Attribute a = null;

        for (String key : keys) {
            // Throwable is swallowed so a key the registry rejects does not stop the remaining
            // keys from being tried.
            try {
                a = Registry.ATTRIBUTE.get(NamespacedKey.minecraft(key));
                if (a != null) break;
            } catch (Throwable ignored) {}
        }

        return a;
    }

    /**
     * Shared version-comparison implementation. Splits a version string on any
     * non-numeric separator and compares the first three numeric components;
     * missing or unparsable components count as 0.
     */
    static boolean versionBefore(String version, int major, int minor, int patch) {
        int[] v = new int[3];
        // A leading non-digit yields an empty first part that parses as 0, so "1.21" gives [1, 21,
        // 0] and "v1.2" gives [0, 1, 2].
        String[] parts = version.split("[^0-9]+");
        for (int i = 0; i < 3 && i < parts.length; i++) {
            try {
                v[i] = Integer.parseInt(parts[i]);
            } catch (NumberFormatException ignored) {}
        }
        // Equal versions fall through to the last check and return false.
        if (v[0] != major) return v[0] < major;
        if (v[1] != minor) return v[1] < minor;
        return v[2] < patch;
    }

    /**
     * Returns {@code true} if the running server is older than the given version.
     * Uses {@link Bukkit#getMinecraftVersion()} to get the version string.
     */
    public static boolean versionBefore(int major, int minor, int patch) {
        return versionBefore(Bukkit.getMinecraftVersion(), major, minor, patch);
    }

    /** The player's Max Health attribute instance, or null if unavailable. */
    public static AttributeInstance maxHealthAttribute(Player p) {
        return MAX_HEALTH == null ? null : p.getAttribute(MAX_HEALTH);
    }

    /** The player's current max health attribute value, or 20.0 if unavailable. */
    public static double maxHealth(Player p) {
        AttributeInstance a = maxHealthAttribute(p);
        return a == null ? 20.0 : a.getValue();
    }
}
