// Stand-in for Paper's API (not the real server).
package org.bukkit.inventory;

import java.util.List;

public interface Merchant {
    List<MerchantRecipe> getRecipes();

    boolean isTrading();
}
