// Stand-in for Paper's API (not the real server): a section of a configuration.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/**
 * Declares only part of Bukkit's section methods; there is no contains, isSet or createSection
 * here.
 */
public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);
    Object get(String path);
    Object get(String path, Object def);
    void set(String path, Object value);
    String getString(String path);
    String getString(String path, String def);
    int getInt(String path);
    int getInt(String path, int def);
    long getLong(String path);
    long getLong(String path, long def);
    double getDouble(String path);
    double getDouble(String path, double def);
    boolean getBoolean(String path);
    boolean getBoolean(String path, boolean def);
    List<String> getStringList(String path);
    ConfigurationSection getConfigurationSection(String path);
}
