/*
 * Enumerates every server rule that the admin menu can show and edit. Each entry carries its
 * config key, menu label, icon, value kind, toggle default, number default, lower bound and a
 * description. The Type decides how FeatureManager reads and stores the value: TOGGLE entries use
 * defaultToggle, NUMBER entries use defaultNumber raised to at least min, and the other kinds
 * ignore both numbers. path() puts every key under the single "features" config section.
 * isAvailable() reports whether the running server can support an entry, and only two entries
 * depend on the server version or on Paper hooks.
 */
package me.ixsafen.smptools;

import me.ixsafen.smptools.util.Compat;
import me.ixsafen.smptools.util.PaperHook;

import org.bukkit.Material;

/**
 * Feature descriptor - a single entry in the admin menu. Each feature has a
 * stable config key under the `features` section in config.yml and a menu icon.
 */
public enum Feature {

    // ----------------------------------------------------------------- General
    STRING_DUPER("string-duper", "String Duper", Material.STRING, Type.TOGGLE, false, 0, 0,
        "String dupers drop string (works on every version)."),
    /**
     * The constructor arguments after the Type are, in order: the toggle default, the number
     * default, the minimum and the menu description. A TOGGLE entry passes 0, 0 because its
     * numbers are never read.
     */
    PLAYER_MENU_VIEW("players-can-view-menu", "Players Can View Menu", Material.SPYGLASS, Type.TOGGLE, true, 0, 0,
        "Non-admins can open this menu (view only)."),
    CHAT("chat", "Chat", Material.WRITABLE_BOOK, Type.TOGGLE, true, 0, 0,
        "Players can talk in chat. Admins always can."),
    ONE_PLAYER_SLEEP("one-player-sleep", "One Player Sleep", Material.CLOCK, Type.TOGGLE, false, 0, 0,
        "One sleeping player skips the night."),

    // ----------------------------------------------------------------- PvP / griefing
    TNT_GRIEF("tnt-grief", "TNT Griefing", Material.TNT, Type.TOGGLE, true, 0, 0,
        "TNT explosions break blocks."),
    TNT_INSTA_KILL("tnt-insta-kill", "TNT Insta Kill", Material.TNT_MINECART, Type.TOGGLE, false, 0, 0,
        "When disabled, TNT damage to players is capped."),
    MOB_GRIEF("mob-grief", "Mob Griefing", Material.CREEPER_HEAD, Type.TOGGLE, true, 0, 0,
        "Creepers, endermen, withers etc. change blocks."),
    PHANTOMS("phantoms", "Phantoms", Material.PHANTOM_MEMBRANE, Type.TOGGLE, true, 0, 0,
        "Phantoms spawn at night."),
    PVP("pvp", "PvP", Material.IRON_SWORD, Type.TOGGLE, true, 0, 0,
        "Players can damage each other."),
    KEEP_INVENTORY("keep-inventory", "Keep Inventory", Material.CHEST, Type.TOGGLE, false, 0, 0,
        "Players keep items and XP on death."),

    // ----------------------------------------------------------------- Presentation
    TAB("tab", "Custom Tab", Material.PLAYER_HEAD, Type.TOGGLE, false, 0, 0,
        "Tab list header/footer (edit in config.yml)."),
    SCOREBOARD("scoreboard", "Scoreboard", Material.OAK_SIGN, Type.TOGGLE, false, 0, 0,
        "Sidebar scoreboard (edit in config.yml)."),

    // ----------------------------------------------------------------- Dimensions
    NETHER("nether", "Nether", Material.NETHERRACK, Type.TOGGLE, true, 0, 0,
        "Players can enter the Nether."),
    END("end", "The End", Material.END_STONE, Type.TOGGLE, true, 0, 0,
        "Players can enter The End."),
    /**
     * BORDER has no case in FeatureManager.load(), so none of this entry's values are kept in the
     * manager's maps, and its zeros are never used as defaults.
     */
    WORLD_BORDER("world-border", "World Border", Material.FILLED_MAP, Type.BORDER, false, 0, 0,
        "Set the world border size, center and shrink time."),

    // ----------------------------------------------------------------- Items
    NETHERITE_ARMOR("netherite-armor", "Netherite Armor", Material.NETHERITE_CHESTPLATE, Type.TOGGLE, true, 0, 0,
        "Netherite armor can be made and worn."),
    NETHERITE_TOOLS("netherite-tools", "Netherite Tools", Material.NETHERITE_SWORD, Type.TOGGLE, true, 0, 0,
        "Netherite tools/weapons can be made and used."),
    /**
     * Both the default and the minimum are -1. Because load() and setNumber() apply Math.max(min,
     * value), a configured -5 is stored as -1, and -1 is the lowest value this entry can hold.
     */
    MACE_LIMIT("mace-limit", "Mace Crafting Limit", Material.MACE, Type.NUMBER, false, -1, -1,
        "How many maces can be crafted on the server."),
    TOTEMS("totems", "Totem Usage", Material.TOTEM_OF_UNDYING, Type.TOGGLE, true, 0, 0,
        "Totems of Undying work."),
    COMBAT_LOG("combat-log", "Combat Log", Material.REDSTONE_TORCH, Type.TOGGLE, false, 0, 0,
        "Logging out in combat kills you."),
    ELYTRA("elytra", "Elytra", Material.FIREWORK_ROCKET, Type.TOGGLE, true, 0, 0,
        "Players can glide with elytra."),
    ELYTRA_IN_COMBAT("elytra-in-combat", "Elytra In Combat", Material.ELYTRA, Type.TOGGLE, false, 0, 0,
        "Players can glide while in combat."),
    TRIDENT_IN_COMBAT("trident-in-combat", "Riptide In Combat", Material.TRIDENT, Type.TOGGLE, false, 0, 0,
        "Players can use riptide while in combat."),

    // ----------------------------------------------------------------- Pearls / cooldowns (seconds)
    ENDER_PEARLS("ender-pearls", "Ender Pearls", Material.ENDER_PEARL, Type.TOGGLE, true, 0, 0,
        "Players can throw ender pearls."),
    /**
     * The cooldown entries default to 0 with a minimum of 0, so a negative seconds value in
     * config.yml is raised to 0 when it is loaded or set.
     */
    PEARL_COOLDOWN("ender-pearl-cooldown", "Ender Pearl Cooldown", Material.ENDER_EYE, Type.NUMBER, false, 0, 0,
        "Seconds between ender pearl throws."),
    GAPPLE_COOLDOWN("enchanted-apple-cooldown", "Enchanted Apple Cooldown", Material.ENCHANTED_GOLDEN_APPLE, Type.NUMBER, false, 0, 0,
        "Seconds between eating enchanted golden apples."),
    WIND_CHARGE_COOLDOWN("wind-charge-cooldown", "Wind Charge Cooldown", Material.WIND_CHARGE, Type.NUMBER, false, 0, 0,
        "Seconds between wind charge throws."),
    MACE_COOLDOWN("mace-cooldown", "Mace Cooldown", Material.HEAVY_CORE, Type.NUMBER, false, 0, 0,
        "Seconds between hits with a mace."),

    // ----------------------------------------------------------------- Blockers
    BLOCKED_ITEMS("blocked-items", "Blocked Items", Material.BARRIER, Type.MATERIAL_LIST, false, 0, 0,
        "Items that can't be used, placed, crafted or picked up."),
    /**
     * The recipe list is stored under its own key and is separate from BLOCKED_ITEMS, so a
     * material can appear in one list without appearing in the other.
     */
    RECIPE_BLOCKER("blocked-recipes", "Recipe Blocker", Material.CRAFTING_TABLE, Type.MATERIAL_LIST, false, 0, 0,
        "Items that can't be crafted."),
    /**
     * This key holds only the enchantments that are fully blocked. Per-enchantment level caps are
     * stored separately under features.enchant-limits, and FeatureManager.setEnchantRule writes
     * both.
     */
    ENCHANT_BLOCKER("blocked-enchants", "Enchant Limits", Material.ENCHANTED_BOOK, Type.ENCHANT_LIST, false, 0, 0,
        "Block enchantments or cap their level."),
    /**
     * The value is a section that maps namespaced effect keys to levels. FeatureManager drops any
     * entry whose level is 0 or less, both when loading and when setting.
     */
    POTION_BLOCKER("blocked-potions", "Potion Blocker", Material.BREWING_STAND, Type.POTION_MAP, false, 0, 0,
        "Potion effects that don't work, or only up to a level."),
    /**
     * The value is a section that maps material names to counts. A negative count in config is
     * loaded as 0, and it is not removed.
     */
    ITEM_LIMIT("item-limits", "Item Limit", Material.HOPPER, Type.LIMIT_MAP, false, 0, 0,
        "Max amount of an item a player can carry."),

    // ----------------------------------------------------------------- Other
    HARDCORE("hardcore", "Hardcore", Material.WITHER_SKELETON_SKULL, Type.TOGGLE, false, 0, 0,
        "Dead players become spectators."),
    SIT_STAIRS("sit-stairs", "Sit On Stairs", Material.OAK_STAIRS, Type.TOGGLE, false, 0, 0,
        "Right-click stairs with an empty hand to sit."),
    SIT_CARPETS("sit-carpets", "Sit On Carpets", Material.WHITE_CARPET, Type.TOGGLE, false, 0, 0,
        "Right-click carpets with an empty hand to sit."),
    SIT_SLABS("sit-slabs", "Sit On Slabs", Material.OAK_SLAB, Type.TOGGLE, false, 0, 0,
        "Right-click slabs with an empty hand to sit."),
    ATTRIBUTE_SWAP("attribute-swap", "Attribute Swap", Material.GOLDEN_AXE, Type.TOGGLE, true, 0, 0,
        "Classic attribute swapping (hotbar swap on hit)."),
    VILLAGER_PICKUP("villager-pickup", "Villager Pickup", Material.VILLAGER_SPAWN_EGG, Type.TOGGLE, false, 0, 0,
        "Sneak + right-click a villager to pick it up as a head."),
    LIFESTEAL("lifesteal", "Lifesteal", Material.NETHER_STAR, Type.TOGGLE, false, 0, 0,
        "Kill players to steal hearts. 0 hearts = banned."),
    HEAD_DROP("player-head-drop", "Player Head Drop", Material.ZOMBIE_HEAD, Type.TOGGLE, false, 0, 0,
        "Killing a player drops their head."),
    PVP_PROTECTION_ON("pvp-protection", "PvP Protection", Material.SHIELD, Type.TOGGLE, true, 0, 0,
        "New players can't fight other players for a while."),
    /**
     * The minutes entry is separate from the PVP_PROTECTION_ON toggle above and has its own key.
     * It defaults to 10 with a minimum of 1, so a configured 0 or a setNumber(PVP_PROTECTION, 0)
     * call stores 1.
     */
    PVP_PROTECTION("pvp-protection-minutes", "PvP Protection Time", Material.RECOVERY_COMPASS, Type.NUMBER, false, 10, 1,
        "Minutes of PvP protection for new players."),
    INSTA_RESTOCK("insta-restock", "Insta Restock", Material.EMERALD, Type.TOGGLE, false, 0, 0,
        "Villager trades never run out."),
    EZ_GAPS("ez-gaps", "Easy Golden Apples", Material.GOLDEN_APPLE, Type.TOGGLE, false, 0, 0,
        "Golden apple from 4 gold ingots (+ shape)."),
    EZ_COBWEB("ez-cobweb", "Easy Cobwebs", Material.COBWEB, Type.TOGGLE, false, 0, 0,
        "Cobweb from 5 string (X shape)."),
    EZ_ANVIL("ez-anvil", "Easy Anvils", Material.ANVIL, Type.TOGGLE, false, 0, 0,
        "Anvil from 6 iron ingots + 1 iron block."),
    END_CRYSTALS("end-crystals", "End Crystals", Material.END_CRYSTAL, Type.TOGGLE, true, 0, 0,
        "End crystals can be placed (always allowed in The End)."),
    ANCHORS("respawn-anchors", "Anchor Explosions", Material.RESPAWN_ANCHOR, Type.TOGGLE, true, 0, 0,
        "Respawn anchors can explode outside the Nether."),
    BED_BOMBING("bed-bombing", "Bed Bombing", Material.RED_BED, Type.TOGGLE, true, 0, 0,
        "Beds can explode in the Nether and The End."),
    CLUMPS("xp-clumps", "XP Clumps", Material.EXPERIENCE_BOTTLE, Type.TOGGLE, false, 0, 0,
        "XP orbs are picked up instantly."),
    ANTI_STASIS("anti-stasis", "Anti Stasis Chamber", Material.SOUL_SAND, Type.TOGGLE, false, 0, 0,
        "Removes ender pearls held in stasis chambers."),
    TREE_MINER("tree-miner", "Tree Miner", Material.DIAMOND_AXE, Type.TOGGLE, false, 0, 0,
        "Break a log with an axe to cut the whole tree.");

    /**
     * Chooses the parser in FeatureManager.load() and the collection that holds the value. TOGGLE
     * is a boolean, NUMBER is an int, MATERIAL_LIST is a list of material names, ENCHANT_LIST is a
     * list of namespaced keys, LIMIT_MAP maps materials to counts and POTION_MAP maps keys to
     * levels. BORDER has no loader case.
     */
    public enum Type { TOGGLE, NUMBER, MATERIAL_LIST, ENCHANT_LIST, LIMIT_MAP, POTION_MAP, BORDER }

    /**
     * This is the bare config key. It must stay stable because saved values are looked up under
     * path(), which is built from it.
     */
    private final String key;
    private final String displayName;
    private final Material icon;
    private final Type type;
    /**
     * This default is only consulted for TOGGLE entries, when the config has no value or when
     * FeatureManager.on() finds no loaded entry.
     */
    private final boolean defaultToggle;
    /**
     * The default is used for NUMBER entries when the key is missing. FeatureManager raises it to
     * min when loading but not in number()'s fallback, so an entry whose default is below its
     * minimum could report the default.
     */
    private final int defaultNumber;
    /**
     * This is the lower bound that FeatureManager applies with Math.max on every load and every
     * setNumber call. There is no upper bound.
     */
    private final int min;
    private final String description;

    /**
     * The constructor only stores its arguments. Any validation of keys or bounds happens where
     * FeatureManager reads them.
     */
    Feature(String key, String displayName, Material icon, Type type,
            boolean defaultToggle, int defaultNumber, int min, String description) {
        this.key = key;
        this.displayName = displayName;
        this.icon = icon;
        this.type = type;
        this.defaultToggle = defaultToggle;
        this.defaultNumber = defaultNumber;
        this.min = min;
        this.description = description;
    }

    public String key() { return key; }
    /**
     * For example, PVP resolves to "features.pvp" and PEARL_COOLDOWN resolves to
     * "features.ender-pearl-cooldown".
     */
    public String path() { return "features." + key; }
    public String displayName() { return displayName; }
    public Material icon() { return icon; }
    public Type type() { return type; }
    public boolean defaultToggle() { return defaultToggle; }
    public int defaultNumber() { return defaultNumber; }
    public int min() { return min; }
    public String description() { return description; }

    /**
     * False when the running server lacks the version or Paper API the feature needs.
     */
    public boolean isAvailable() {
        // Every entry is available unless it is listed here. STRING_DUPER counts as available when
        // Compat.versionBefore(1, 21, 2) is false, or otherwise when PaperHook finds any of the
        // STRING_DUPE_FIELDS. ATTRIBUTE_SWAP needs the named Paper hook. FeatureManager.on() only
        // forces ATTRIBUTE_SWAP off when it is unavailable, so STRING_DUPER still reports its
        // stored toggle.
        return switch (this) {
            case STRING_DUPER -> !Compat.versionBefore(1, 21, 2)
                || PaperHook.hasAny(PaperHook.STRING_DUPE_FIELDS);
            case ATTRIBUTE_SWAP -> PaperHook.has(PaperHook.ATTRIBUTE_SWAP_FIELD);
            default -> true;
        };
    }
}
