/*
 * Keeps the in-memory value of every Feature and writes changes back to the plugin's config.
 * load() empties all the collections and refills them from the "features" section, with each
 * Feature's Type choosing the parser. The constructor calls it, so the manager is filled as soon
 * as it is built, and calling load() again reloads from the current config. Each mutator updates
 * its collection, rewrites the matching config path, and then calls changed(), which saves the
 * config, applies the feature and refreshes the menus, in that order. The accessors return the
 * live collections, so callers see later edits.
 */
package me.ixsafen.smptools;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Holds the live state of all SMP tools and persists it to config.yml.
 */
public final class FeatureManager {

    /**
     * The plugin supplies the config and receives the save, apply and refresh calls for every
     * change.
     */
    private final SMPTools plugin;

    private final Map<Feature, Boolean> toggles = new EnumMap<>(Feature.class);
    private final Map<Feature, Integer> numbers = new EnumMap<>(Feature.class);
    private final Map<Feature, Set<Material>> materialLists = new EnumMap<>(Feature.class);

    /**
     * These four collections are keyed by content rather than by Feature. Linked variants keep
     * insertion order, so rewritten config sections list entries in the order they were added.
     */
    private final Set<NamespacedKey> blockedEnchants = new LinkedHashSet<>();
    private final Map<Material, Integer> itemLimits = new LinkedHashMap<>();
    private final Map<NamespacedKey, Integer> enchantLimits = new LinkedHashMap<>();
    private final Map<NamespacedKey, Integer> blockedPotions = new LinkedHashMap<>();

    private static final String ENCHANT_LIMITS_PATH = "features.enchant-limits";

    public FeatureManager(SMPTools plugin) {
        this.plugin = plugin;
        // The plugin's config must be readable at construction time because loading happens here.
        load();
    }

    private FileConfiguration cfg() { return plugin.getConfig(); }

    // ------------------------------------------------------------------ loading

    public void load() {
        // Everything is cleared first so that entries removed from config.yml do not survive a
        // reload.
        toggles.clear();
        numbers.clear();
        materialLists.clear();
        blockedEnchants.clear();
        itemLimits.clear();
        enchantLimits.clear();
        blockedPotions.clear();
        FileConfiguration c = cfg();

        // Level caps live outside any Feature's path, so they are read once before the loop. Fully
        // blocked enchantments are read by the ENCHANT_LIST case.
        readKeyMap(c, ENCHANT_LIMITS_PATH, enchantLimits);

        for (Feature f : Feature.values()) {
            switch (f.type()) {
                case TOGGLE -> toggles.put(f, c.getBoolean(f.path(), f.defaultToggle()));
                // For example, a PVP_PROTECTION value of 0 becomes max(1, 0) = 1, and a missing
                // key becomes max(1, 10) = 10.
                case NUMBER -> numbers.put(f, Math.max(f.min(), c.getInt(f.path(), f.defaultNumber())));
                case MATERIAL_LIST -> {
                    Set<Material> set = new LinkedHashSet<>();
                    for (String s : c.getStringList(f.path())) {
                        // An unknown name is logged and skipped, so the set only ever holds
                        // resolved materials.
                        Material m = Material.matchMaterial(s);
                        if (m != null) set.add(m);
                        else plugin.getLogger().warning("Unknown material in " + f.path() + ": " + s);
                    }
                    materialLists.put(f, set);
                }
                case ENCHANT_LIST -> {
                    for (String s : c.getStringList(f.path())) {
                        // The name is lower-cased first, so "Minecraft:Sharpness" parses as
                        // minecraft:sharpness. Unparseable entries are skipped without a warning.
                        NamespacedKey key = NamespacedKey.fromString(s.toLowerCase(Locale.ROOT));
                        if (key != null) blockedEnchants.add(key);
                    }
                }
                case LIMIT_MAP -> {
                    ConfigurationSection sec = c.getConfigurationSection(f.path());
                    if (sec != null) {
                        for (String k : sec.getKeys(false)) {
                            Material m = Material.matchMaterial(k);
                            // Unknown materials are skipped without a warning, and negative counts
                            // are stored as 0.
                            if (m != null) itemLimits.put(m, Math.max(0, sec.getInt(k)));
                        }
                    }
                }
                case POTION_MAP -> readKeyMap(c, f.path(), blockedPotions);
                default -> { }
            }
        }
    }

    /**
     * Entries with a level of 0 or below are dropped, so writing 0 in config means no rule. A
     * missing section leaves the map empty.
     */
    private void readKeyMap(FileConfiguration c, String path, Map<NamespacedKey, Integer> into) {
        ConfigurationSection sec = c.getConfigurationSection(path);
        if (sec == null) return;
        for (String k : sec.getKeys(false)) {
            NamespacedKey key = NamespacedKey.fromString(k.toLowerCase(Locale.ROOT));
            if (key != null && sec.getInt(k) > 0) into.put(key, sec.getInt(k));
        }
    }

    private void writeKeyMap(String path, Map<NamespacedKey, Integer> map) {
        // The whole section is cleared first so that keys which were removed from the map also
        // disappear from the config.
        cfg().set(path, null);
        for (Map.Entry<NamespacedKey, Integer> e : map.entrySet()) {
            cfg().set(path + "." + e.getKey(), e.getValue());
        }
    }

    // ------------------------------------------------------------------ accessors

    public boolean on(Feature f) {
        // Of the unavailable features, only ATTRIBUTE_SWAP is forced off. A feature that was never
        // loaded falls back to its defaultToggle.
        if (!f.isAvailable() && f == Feature.ATTRIBUTE_SWAP) return false;
        return toggles.getOrDefault(f, f.defaultToggle());
    }
    public int number(Feature f) { return numbers.getOrDefault(f, f.defaultNumber()); }
    public Set<Material> materials(Feature f) { return materialLists.getOrDefault(f, Set.of()); }
    public Set<NamespacedKey> blockedEnchants() { return blockedEnchants; }
    public Map<Material, Integer> itemLimits() { return itemLimits; }
    public Map<NamespacedKey, Integer> enchantLimits() { return enchantLimits; }
    public Map<NamespacedKey, Integer> blockedPotions() { return blockedPotions; }

    // ------------------------------------------------------------------ mutators (persist + apply)

    public void setToggle(Feature f, boolean value) {
        toggles.put(f, value);
        cfg().set(f.path(), value);
        changed(f);
    }

    public void setNumber(Feature f, int value) {
        value = Math.max(f.min(), value);
        numbers.put(f, value);
        cfg().set(f.path(), value);
        changed(f);
    }

    public void toggleMaterial(Feature f, Material m) {
        // The set is copied because materials() can return the immutable Set.of() for a feature
        // that has no entry.
        Set<Material> set = new LinkedHashSet<>(materials(f));
        // remove() returns false when the material was absent, so this one line flips membership.
        if (!set.remove(m)) set.add(m);
        materialLists.put(f, set);
        List<String> out = new ArrayList<>();
        for (Material mat : set) out.add(mat.name());
        cfg().set(f.path(), out);
        changed(f);
    }

    /**
     * A level of 0 or below blocks the enchantment completely. A level between 1 and maxLevel - 1
     * caps it. A level of maxLevel or above leaves it unrestricted. For example, with maxLevel 5,
     * level 3 stores a cap of 3 and level 5 clears both rules.
     */
    public void setEnchantRule(NamespacedKey key, int level, int maxLevel) {
        // The key is removed from both collections first, so it ends up in at most one of them.
        blockedEnchants.remove(key);
        enchantLimits.remove(key);
        if (level <= 0) {
            blockedEnchants.add(key);
        } else if (level < maxLevel) {
            enchantLimits.put(key, level);
        }
        List<String> out = new ArrayList<>();
        for (NamespacedKey k : blockedEnchants) out.add(k.toString());
        cfg().set(Feature.ENCHANT_BLOCKER.path(), out);
        writeKeyMap(ENCHANT_LIMITS_PATH, enchantLimits);
        changed(Feature.ENCHANT_BLOCKER);
    }

    public void setPotionBlock(NamespacedKey key, int minLevel) {
        // A minimum of 0 or below removes the rule, which matches readKeyMap dropping non-positive
        // levels on load.
        if (minLevel <= 0) blockedPotions.remove(key);
        else blockedPotions.put(key, minLevel);
        writeKeyMap(Feature.POTION_BLOCKER.path(), blockedPotions);
        changed(Feature.POTION_BLOCKER);
    }

    public void setLimit(Material m, int limit) {
        // Only a negative limit removes the entry. A limit of 0 is kept as a rule.
        if (limit < 0) itemLimits.remove(m);
        else itemLimits.put(m, limit);
        // The section is rebuilt from the map so that removed materials leave the config too. Keys
        // use the enum name, which matchMaterial accepts on the next load.
        cfg().set(Feature.ITEM_LIMIT.path(), null);
        for (Map.Entry<Material, Integer> e : itemLimits.entrySet()) {
            cfg().set(Feature.ITEM_LIMIT.path() + "." + e.getKey().name(), e.getValue());
        }
        changed(Feature.ITEM_LIMIT);
    }

    /**
     * The config is saved before the feature is applied and the menus are refreshed, so the file
     * already matches the new value when the other plugin code runs.
     */
    private void changed(Feature f) {
        plugin.saveConfig();
        plugin.applyFeature(f);
        plugin.refreshMenus();
    }
}
