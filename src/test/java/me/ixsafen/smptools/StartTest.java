/*
 * Checks what start and stop do with the data folder. A restart over a partial config.yml and a
 * data.yml holding one warning must add the missing defaults, keep the set values, load the
 * warning and autosave at tick 1200. Shutdown must unseat sitters, drop the added recipes, restore
 * the Paper flag and save protection data.
 */
package me.ixsafen.smptools;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStreamReader;
import java.nio.file.Files;

import io.papermc.paper.configuration.GlobalConfiguration;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.jupiter.api.Test;

import standin.StandinServer;

class StartTest extends ServerCase {

    static boolean swapFlag() {
        return GlobalConfiguration.get().unsupportedSettings.updateEquipmentOnPlayerActions;
    }

    @Test
    void enableFillsConfigLoadsDataAppliesAndAutosaves() throws Exception {
        // Fetched before Steve ever joins, so his UUID can key the warning written into data.yml.
        var id = server.getOfflinePlayer("Steve").getUniqueId();
        // The files are written while no server runs, then read by a new server on the same
        // folder.
        server.shutdown();
        var d = plugin.getDataFolder().toPath();
        Files.writeString(d.resolve("config.yml"), "warn:\n  max: 5\n");
        Files.writeString(d.resolve("data.yml"), "warns:\n  " + id + ":\n  - old one\n");
        server = new StandinServer(dir.toFile());
        plugin = (SMPTools) server.loadPlugin();
        var cfg = YamlConfiguration.loadConfiguration(d.resolve("config.yml").toFile());
        var def = YamlConfiguration.loadConfiguration(new InputStreamReader(getClass().getResourceAsStream("/config.yml")));
        // Every key of the bundled default config must now exist in the file on disk.
        assertTrue(cfg.getKeys(true).containsAll(def.getKeys(true)));
        assertEquals(5, cfg.getInt("warn.max"));
        assertFalse(swapFlag());
        var steve = player("Steve");
        steve.chat("/warns");
        assertTrue(steve.received().contains("old one"));
        // Nothing is saved at 1199 ticks, and the save lands at tick 1200.
        tick(1199);
        assertFalse(file("data.yml").contains("protection"));
        tick(1);
        assertTrue(file("data.yml").contains("protection"));
    }

    @Test
    void disableUnseatsSavesProtectionDropsRecipesRestoresPaper() throws Exception {
        set(Feature.SIT_STAIRS, true);
        set(Feature.EZ_GAPS, true);
        var steve = player("Steve");
        var stairs = steve.getWorld().getBlockAt(0, 64, 1);
        stairs.setType(Material.OAK_STAIRS);
        call(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, null, stairs, EquipmentSlot.HAND));
        assertTrue(steve.isInsideVehicle());
        var key = new NamespacedKey(plugin, "ez_gaps");
        assertNotNull(server.getRecipe(key));
        tick(40);
        server.shutdown();
        assertFalse(steve.isInsideVehicle());
        assertNull(server.getRecipe(key));
        assertTrue(swapFlag());
        assertTrue(file("data.yml").contains(steve.getUniqueId() + ": 598"));
    }
}
