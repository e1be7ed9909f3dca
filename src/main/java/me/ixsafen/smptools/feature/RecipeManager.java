package me.ixsafen.smptools.feature;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import me.ixsafen.smptools.Feature;
import me.ixsafen.smptools.SMPTools;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

/**
 * The easy golden apple, cobweb and anvil recipes. Each is registered with the server only while
 * its feature is on, under the key ez_gaps, ez_cobweb or ez_anvil.
 */
public final class RecipeManager {

    private final SMPTools plugin;
    private final Map<Feature, ShapedRecipe> recipes = new EnumMap<>(Feature.class);

    public RecipeManager(SMPTools plugin) {
        this.plugin = plugin;
        ShapedRecipe gaps = recipe(Feature.EZ_GAPS, Material.GOLDEN_APPLE, " G ", "GAG", " G ");
        gaps.setIngredient('G', Material.GOLD_INGOT);
        gaps.setIngredient('A', Material.APPLE);
        recipe(Feature.EZ_COBWEB, Material.COBWEB, "S S", " S ", "S S").setIngredient('S', Material.STRING);
        ShapedRecipe anvil = recipe(Feature.EZ_ANVIL, Material.ANVIL, "III", " B ", "III");
        anvil.setIngredient('I', Material.IRON_INGOT);
        anvil.setIngredient('B', Material.IRON_BLOCK);
    }

    /** EZ_GAPS becomes plugin:ez_gaps, and so on. */
    private NamespacedKey key(Feature f) {
        return new NamespacedKey(plugin, f.name().toLowerCase(Locale.ROOT));
    }

    private ShapedRecipe recipe(Feature f, Material result, String... shape) {
        ShapedRecipe r = new ShapedRecipe(key(f), new ItemStack(result));
        r.shape(shape);
        recipes.put(f, r);
        return r;
    }

    /** Adds the recipes whose feature is on and removes the others; safe to call repeatedly. */
    public void apply() {
        recipes.forEach((f, r) -> {
            if (!plugin.features().on(f)) Bukkit.removeRecipe(key(f));
            else if (Bukkit.getRecipe(key(f)) == null) Bukkit.addRecipe(r);
        });
    }

    public void removeAll() {
        for (Feature f : recipes.keySet()) Bukkit.removeRecipe(key(f));
    }
}
