// Stand-in for Paper's API (not the real server).
package org.bukkit;

import java.util.Locale;

/**
 * Holds only a small set of materials with fixed stack sizes, so matchMaterial gives null for many
 * names Bukkit knows.
 */
public enum Material implements Keyed {
    AIR(0, false), CAVE_AIR(0, false), WATER(0, false), BUBBLE_COLUMN(0, false), TRIPWIRE(0, false),
    STONE, DIRT, OBSIDIAN, BEDROCK, NETHERRACK, END_STONE, SOUL_SAND, COBWEB, STRING, TNT, CHEST, HOPPER,
    OAK_LOG, BIRCH_LOG, OAK_LEAVES, OAK_PLANKS, OAK_STAIRS, OAK_SLAB, WHITE_CARPET, OAK_TRAPDOOR, OAK_SIGN(16, true),
    TRIPWIRE_HOOK, RED_BED(1, true), RESPAWN_ANCHOR, CRAFTING_TABLE, ENCHANTING_TABLE, BREWING_STAND, ANVIL,
    REDSTONE_TORCH, LIME_CONCRETE, GRAY_STAINED_GLASS_PANE, IRON_BLOCK, HEAVY_CORE, BREEZE_ROD,
    APPLE, GOLDEN_APPLE, ENCHANTED_GOLDEN_APPLE, GOLD_INGOT, IRON_INGOT, NETHERITE_INGOT, EMERALD, ARROW,
    SPECTRAL_ARROW, BOOK, ENCHANTED_BOOK(1, true), WRITABLE_BOOK(1, true), MAP, FILLED_MAP, CLOCK, COMPASS,
    RECOVERY_COMPASS, SPYGLASS(1, true), BARRIER, EXPERIENCE_BOTTLE, FIREWORK_ROCKET, GLASS_BOTTLE,
    POTION(1, true), NETHER_STAR, PHANTOM_MEMBRANE, ENDER_PEARL(16, true), ENDER_EYE, WIND_CHARGE,
    END_CRYSTAL, TNT_MINECART(1, true), TOTEM_OF_UNDYING(1, true), VILLAGER_SPAWN_EGG,
    PLAYER_HEAD, ZOMBIE_HEAD, CREEPER_HEAD, WITHER_SKELETON_SKULL,
    IRON_SWORD(1, true), DIAMOND_SWORD(1, true), NETHERITE_SWORD(1, true), DIAMOND_AXE(1, true),
    GOLDEN_AXE(1, true), NETHERITE_AXE(1, true), DIAMOND_PICKAXE(1, true), NETHERITE_PICKAXE(1, true),
    MACE(1, true), TRIDENT(1, true), SHIELD(1, true), ELYTRA(1, true), DIAMOND_CHESTPLATE(1, true),
    NETHERITE_HELMET(1, true), NETHERITE_CHESTPLATE(1, true), NETHERITE_LEGGINGS(1, true), NETHERITE_BOOTS(1, true);

    private final int maxStack;
    private final boolean item;

    Material() {
        this(64, true);
    }

    Material(int maxStack, boolean item) {
        this.maxStack = maxStack;
        this.item = item;
    }

    public boolean isItem() {
        return item;
    }

    public boolean isAir() {
        return this == AIR || this == CAVE_AIR;
    }

    public int getMaxStackSize() {
        return maxStack;
    }

    @Override
    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }

    public static Material matchMaterial(String name) {
        // Dashes become underscores here; Bukkit deletes them and other non-word characters.
        String n = name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replaceAll("[ -]", "_");
        try {
            return valueOf(n);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
