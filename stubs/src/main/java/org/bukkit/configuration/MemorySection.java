// Stand-in for Paper's API (not the real server): a section kept in ordered maps.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final Configuration root;
    private final String prefix;

    protected MemorySection() {
        root = (Configuration) this;
        prefix = "";
    }

    private MemorySection(Configuration root, String prefix) {
        this.root = root;
        this.prefix = prefix;
    }

    /**
     * Only this section's own map is listed; Bukkit also adds the defaults' keys when copyDefaults
     * is on.
     */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((k, v) -> {
            keys.add(k);
            if (deep && v instanceof ConfigurationSection s) {
                for (String sub : s.getKeys(true)) keys.add(k + "." + sub);
            }
        });
        return keys;
    }

    public Object get(String path) {
        Object v = get(path, null);
        Configuration d = root.getDefaults();
        return v != null || d == null ? v : d.get(prefix + path);
    }

    public Object get(String path, Object def) {
        int dot = path.indexOf('.');
        if (dot < 0) return map.getOrDefault(path, def);
        return map.get(path.substring(0, dot)) instanceof ConfigurationSection s ? s.get(path.substring(dot + 1), def) : def;
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String head = path.substring(0, dot);
            ConfigurationSection s = map.get(head) instanceof ConfigurationSection c ? c : value == null ? null : section(head);
            if (s != null) s.set(path.substring(dot + 1), value);
        } else if (value == null) {
            map.remove(path);
        } else if (value instanceof Map<?, ?> m) {
            MemorySection s = section(path);
            m.forEach((k, v) -> s.set(String.valueOf(k), v));
        } else {
            map.put(path, value);
        }
    }

    private MemorySection section(String key) {
        MemorySection s = new MemorySection(root, prefix + key + ".");
        map.put(key, s);
        return s;
    }

    public String getString(String path) { Object v = get(path); return v == null ? null : v.toString(); }
    public String getString(String path, String def) { Object v = get(path, null); return v == null ? def : v.toString(); }

    private static Number num(Object v, Number def) { return v instanceof Number n ? n : def; }

    public int getInt(String path) { return num(get(path), 0).intValue(); }
    public int getInt(String path, int def) { return num(get(path, null), def).intValue(); }
    public long getLong(String path) { return num(get(path), 0L).longValue(); }
    public long getLong(String path, long def) { return num(get(path, null), def).longValue(); }
    public double getDouble(String path) { return num(get(path), 0D).doubleValue(); }
    public double getDouble(String path, double def) { return num(get(path, null), def).doubleValue(); }
    public boolean getBoolean(String path) { return get(path) instanceof Boolean b && b; }
    public boolean getBoolean(String path, boolean def) { return get(path, null) instanceof Boolean b ? b : def; }

    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            for (Object o : list) out.add(String.valueOf(o));
        }
        return out;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        // A section found only in the defaults is returned itself here; Bukkit creates a new
        // section in this configuration instead.
        return get(path) instanceof ConfigurationSection s ? s : null;
    }
}
