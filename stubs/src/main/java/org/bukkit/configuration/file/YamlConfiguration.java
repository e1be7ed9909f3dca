// Stand-in for Paper's API (not the real server): YAML via SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public String saveToString() {
        Configuration d = getDefaults();
        // Saving copies missing default keys into this configuration itself; Bukkit only reads
        // them while writing.
        if (d != null && options().copyDefaults()) {
            for (String k : d.getKeys(true)) {
                Object v = d.get(k, null);
                if (get(k, null) == null) set(k, v instanceof ConfigurationSection ? Map.of() : v);
            }
        }
        DumperOptions o = new DumperOptions();
        o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        o.setIndent(2);
        return new Yaml(o).dump(plain(this));
    }

    private static Map<String, Object> plain(ConfigurationSection s) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : s.getKeys(false)) {
            Object v = s.get(k, null);
            m.put(k, v instanceof ConfigurationSection c ? plain(c) : v);
        }
        return m;
    }

    public void loadFromString(String contents) {
        map.clear();
        if (new Yaml().load(contents) instanceof Map<?, ?> m) {
            m.forEach((k, v) -> set(String.valueOf(k), v));
        }
    }

    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader r = Files.newBufferedReader(file.toPath())) {
            return loadConfiguration(r);
        } catch (IOException e) {
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration c = new YamlConfiguration();
        try {
            StringWriter w = new StringWriter();
            reader.transferTo(w);
            c.loadFromString(w.toString());
        } catch (IOException | RuntimeException e) {
            Logger.getLogger("Minecraft").severe("Cannot load configuration: " + e);
        }
        return c;
    }
}
