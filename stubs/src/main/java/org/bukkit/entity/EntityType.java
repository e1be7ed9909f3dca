// Stand-in for Paper's API (not the real server).
package org.bukkit.entity;

public enum EntityType {
    PLAYER, VILLAGER, ITEM, ITEM_DISPLAY, ENDER_PEARL, WIND_CHARGE, FIREBALL, WITHER_SKULL, TNT, TNT_MINECART,
    CREEPER, PHANTOM
}
