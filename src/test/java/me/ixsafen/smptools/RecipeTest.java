/*
 * Checks the optional recipes. x lays string in the corners and centre of a 3x3 grid, which crafts
 * a cobweb only while EZ_COBWEB is on. The blocker must still win over an added recipe, and
 * shutdown must unregister all three ez_ recipes.
 */
package me.ixsafen.smptools;

import static org.junit.jupiter.api.Assertions.*;

import java.util.stream.Stream;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class RecipeTest extends ServerCase {
    final ItemStack s = new ItemStack(Material.STRING);
    final ItemStack[] x = {s, null, s, null, s, null, s, null, s};

    @Test
    void easyCobwebOnAndOff() {
        var p = player("Steve");
        assertNull(p.craft(x));
        set(Feature.EZ_COBWEB, true);
        assertEquals(Material.COBWEB, p.craft(x).getType());
        set(Feature.EZ_COBWEB, false);
        assertNull(p.craft(x));
    }

    @Test
    void blockerStillBlocksAndShutdownRemovesAll() {
        set(Feature.EZ_COBWEB, true);
        // Blocking cobweb crafting overrides the easy recipe even while that recipe is on.
        plugin.features().toggleMaterial(Feature.RECIPE_BLOCKER, Material.COBWEB);
        assertNull(player("Steve").craft(x));
        set(Feature.EZ_GAPS, true);
        set(Feature.EZ_ANVIL, true);
        var keys = Stream.of("ez_gaps", "ez_cobweb", "ez_anvil").map(k -> new NamespacedKey(plugin, k)).toList();
        keys.forEach(k -> assertNotNull(server.getRecipe(k)));
        server.shutdown();
        keys.forEach(k -> assertNull(server.getRecipe(k)));
    }
}
