// Stand-in for Paper's API (not the real server).
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    private final String namespace;
    private final String key;

    public NamespacedKey(String namespace, String key) {
        // No length limit here; Bukkit also rejects keys over its maximum total length.
        if (!namespace.matches("[a-z0-9._-]+") || !key.matches("[a-z0-9/._-]+"))
            throw new IllegalArgumentException("Invalid key " + namespace + ":" + key);
        this.namespace = namespace;
        this.key = key;
    }

    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key.toLowerCase(Locale.ROOT));
    }

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey("minecraft", key);
    }

    public static NamespacedKey fromString(String s) {
        int i = s.indexOf(':');
        try {
            // Empty input gives null here; Bukkit's fromString throws.
            return i < 0 ? minecraft(s) : new NamespacedKey(i == 0 ? "minecraft" : s.substring(0, i), s.substring(i + 1));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NamespacedKey k && k.namespace.equals(namespace) && k.key.equals(key);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
