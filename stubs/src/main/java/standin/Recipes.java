// Stand-in for the Paper server (not the real server): the recipes the server holds, and matching a crafting grid against the shaped ones.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;

public final class Recipes {
    final Map<NamespacedKey, Recipe> byKey = new LinkedHashMap<>();

    boolean add(Recipe recipe) {
        return byKey.putIfAbsent(((Keyed) recipe).getKey(), recipe) == null;
    }

    /** The shaped recipe whose pattern, trimmed of empty rows and columns, equals the grid's. */
    Recipe match(ItemStack[] grid) {
        String laid = trim(grid);
        for (Recipe r : byKey.values()) {
            if (r instanceof ShapedRecipe shaped && trim(cells(shaped)).equals(laid))
                return r;
        }
        return null;
    }

    private static ItemStack[] cells(ShapedRecipe r) {
        ItemStack[] out = new ItemStack[9];
        String[] rows = r.getShape();
        Map<Character, ItemStack> ingredients = r.getIngredientMap();
        for (int y = 0; y < rows.length; y++)
            for (int x = 0; x < rows[y].length(); x++)
                out[y * 3 + x] = ingredients.get(rows[y].charAt(x));
        return out;
    }

    /** The grid as text, one material name a cell, cut to the rows and columns that hold something. */
    private static String trim(ItemStack[] grid) {
        int minX = 3, maxX = -1, minY = 3, maxY = -1;
        for (int i = 0; i < 9; i++) {
            if (i < grid.length && grid[i] != null && !grid[i].getType().isAir()) {
                minX = Math.min(minX, i % 3);
                maxX = Math.max(maxX, i % 3);
                minY = Math.min(minY, i / 3);
                maxY = Math.max(maxY, i / 3);
            }
        }
        StringBuilder out = new StringBuilder();
        for (int y = minY; y <= maxY; y++, out.append('/'))
            for (int x = minX; x <= maxX; x++)
                out.append(grid[y * 3 + x] == null ? Material.AIR : grid[y * 3 + x].getType()).append(',');
        return out.toString();
    }
}
