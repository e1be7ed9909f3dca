/*
 * Keeps warnings, the crafted-mace counter, PvP protection times and hardcore death and revive
 * lists in one YAML file in the plugin data folder, held in memory between writes. Every change
 * goes through set, which marks the store dirty. Most mutators then call save at once, but
 * setProtection leaves the write to a later save call.
 */
package me.ixsafen.smptools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;

/** Persistent data.yml storage: warnings, crafted maces, protections, hardcore state. */
public final class DataStore {

    private final SMPTools plugin;
    private final File file;
    private YamlConfiguration yml;
    /**
     * Set by set and cleared only after a successful write, so save skips the disk when nothing
     * changed and tries again after a failed write.
     */
    private boolean dirty;

    public DataStore(SMPTools plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "data.yml");
        this.yml = YamlConfiguration.loadConfiguration(file);
    }

    public void save() {
        if (!dirty) return;
        try {
            yml.save(file);
            dirty = false;
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save data.yml: " + e.getMessage());
        }
    }

    private void set(String path, Object value) {
        yml.set(path, value);
        dirty = true;
    }

    // --- warnings ---

    public List<String> warns(UUID id) {
        // Returns a copy, so callers can edit the list without changing the stored config until
        // they pass it to set.
        return new ArrayList<>(yml.getStringList("warns." + id));
    }

    public int addWarn(UUID id, String entry) {
        List<String> list = warns(id);
        list.add(entry);
        set("warns." + id, list);
        save();
        // The new total, e.g. 3 when two warnings were already stored.
        return list.size();
    }

    public void clearWarns(UUID id) {
        set("warns." + id, null);
        save();
    }

    // --- mace limit ---

    public int macesCrafted() {
        return yml.getInt("maces-crafted", 0);
    }

    public void addMaceCrafted() {
        set("maces-crafted", macesCrafted() + 1);
        save();
    }

    public void resetMaces() {
        set("maces-crafted", 0);
        save();
    }

    // --- pvp protection (seconds; 0 = none) ---

    public long protection(UUID id) {
        return yml.getLong("protection." + id, 0L);
    }

    /**
     * Values of zero or below remove the key, so protection then reads 0; nothing is saved here,
     * so the change reaches disk on the next save call.
     */
    public void setProtection(UUID id, long seconds) {
        set("protection." + id, seconds > 0 ? seconds : null);
    }

    // --- hardcore deaths ---

    public boolean isDead(UUID id) {
        return yml.getStringList("hardcore-dead").contains(id.toString());
    }

    public void setDead(UUID id, boolean dead) {
        List<String> list = new ArrayList<>(yml.getStringList("hardcore-dead"));
        // Removing first keeps an id listed once when an already-dead player is marked dead again.
        list.remove(id.toString());
        if (dead) list.add(id.toString());
        set("hardcore-dead", list);
        save();
    }

    /** Consumes a pending one-time revive. */
    public boolean consumeRevive(UUID id) {
        List<String> list = new ArrayList<>(yml.getStringList("hardcore-revived"));
        // remove reports whether a revive was pending; the file is written only in that case.
        boolean had = list.remove(id.toString());
        if (had) {
            set("hardcore-revived", list);
            save();
        }
        return had;
    }

    public void addRevive(UUID id) {
        List<String> list = new ArrayList<>(yml.getStringList("hardcore-revived"));
        // A duplicate id is not added again, but the list is still set and saved.
        if (!list.contains(id.toString())) list.add(id.toString());
        set("hardcore-revived", list);
        save();
    }
}
