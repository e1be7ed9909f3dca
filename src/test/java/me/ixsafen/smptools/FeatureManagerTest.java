/*
 * Exercises the feature store and the data store. It checks how config values are parsed and
 * bounded on reload, and how setters clamp values and write them back to config.yml. It also
 * checks how the data store counts warnings, revives and protection and writes them to data.yml.
 * Each edit rewrites the config text and reloads, so the assertions read freshly parsed state.
 */
package me.ixsafen.smptools;

import static me.ixsafen.smptools.Feature.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.junit.jupiter.api.Test;

class FeatureManagerTest extends ServerCase {

    /**
     * Pairs are read as find, replace, find, replace, and each replacement works on the result of
     * the one before; the plugin then reloads from the written file.
     */
    private void edit(String... pairs) throws Exception {
        var s = file("config.yml");
        for (int i = 0; i < pairs.length; i += 2) s = s.replace(pairs[i], pairs[i + 1]);
        Files.writeString(plugin.getDataFolder().toPath().resolve("config.yml"), s);
        plugin.reload();
    }

    @Test
    void loadingAndBounds() throws Exception {
        var fm = plugin.features();
        var eff = NamespacedKey.minecraft("efficiency");
        var sharp = NamespacedKey.minecraft("sharpness");
        edit("blocked-items: []", "blocked-items: [DIRT, NO_SUCH_ITEM]",
                "pvp-protection-minutes: 10", "pvp-protection-minutes: 0",
                "enchant-limits: {}", "enchant-limits: {'minecraft:sharpness': 0, 'minecraft:efficiency': 3}",
                "blocked-potions: {}", "blocked-potions: {'minecraft:speed': -1, 'minecraft:poison': 2}");
        // Unknown material names are dropped, a protection time of 0 is raised to 1, a sharpness
        // limit of 0 does not appear among the limits, and a potion level of -1 is discarded.
        assertEquals(Set.of(Material.DIRT), fm.materials(BLOCKED_ITEMS));
        assertEquals(1, fm.number(PVP_PROTECTION));
        assertEquals(Map.of(eff, 3), fm.enchantLimits());
        assertEquals(Map.of(NamespacedKey.minecraft("poison"), 2), fm.blockedPotions());
        edit("[DIRT, NO_SUCH_ITEM]", "[]", "{'minecraft:sharpness': 0, 'minecraft:efficiency': 3}", "{}");
        assertTrue(fm.materials(BLOCKED_ITEMS).isEmpty());
        assertTrue(fm.enchantLimits().isEmpty());

        // Numbers below -1 clamp to -1, and the clamped value is what lands in the file.
        fm.setNumber(MACE_LIMIT, -9);
        assertEquals(-1, fm.number(MACE_LIMIT));
        assertTrue(file("config.yml").contains("mace-limit: -1"));
        fm.setEnchantRule(sharp, 3, 5);
        assertEquals(Map.of(sharp, 3), fm.enchantLimits());
        // A level of 0 turns the cap into a block that survives a reload, while 7 is above the
        // maximum of 5 and clears both kinds of rule.
        fm.setEnchantRule(sharp, 0, 5);
        plugin.reload();
        assertEquals(Set.of(sharp), fm.blockedEnchants());
        assertTrue(fm.enchantLimits().isEmpty());
        fm.setEnchantRule(sharp, 7, 5);
        assertTrue(fm.enchantLimits().isEmpty() && fm.blockedEnchants().isEmpty());
    }

    @Test
    void dataStore() throws Exception {
        var d = plugin.data();
        UUID w = UUID.randomUUID(), h = UUID.randomUUID(), p = UUID.randomUUID();
        assertEquals(1, d.addWarn(w, "spam"));
        assertEquals(2, d.addWarn(w, "grief"));
        assertTrue(file("data.yml").contains("grief"));
        d.setDead(h, true);
        d.setDead(h, true);
        d.addRevive(h);
        assertTrue(d.consumeRevive(h));
        assertFalse(d.consumeRevive(h));
        d.setProtection(p, 30);
        d.setProtection(p, 0);
        d.save();
        assertEquals(0, d.protection(p));
        var yml = file("data.yml");
        // Splitting on h gives 2 parts only when h occurs once, so marking a player dead twice
        // stores one entry; a protection of 0 leaves p out of the file entirely.
        assertEquals(2, yml.split(h.toString(), -1).length);
        assertFalse(yml.contains(p.toString()));
        assertTrue(d.isDead(h));
    }
}
