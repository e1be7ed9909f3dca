// Stand-in for Paper's API (not the real server).
package org.bukkit.inventory;

public interface MerchantInventory extends Inventory {
    Merchant getMerchant();
}
