/*
 * Fires Bukkit events by hand and checks how the item rules react. It covers netherite bans, the
 * mace craft limit, the totem and pearl toggles, blocked items and recipes, enchantment caps,
 * potion blocks and per-item carry limits. Each test first switches a feature or sets a rule. It
 * then checks whether the returned event was cancelled or denied, or had its result changed, and
 * advances the server by ticks for timed checks.
 */
package me.ixsafen.smptools;

import static org.bukkit.enchantments.Enchantment.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.CrafterCraftEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent.Cause;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.event.entity.VillagerAcquireTradeEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.world.LootGenerateEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class ItemRulesTest extends ServerCase {

    /**
     * Adds each level with the level-restriction flag ignored, so levels above the vanilla maximum
     * can be built for the caps to act on.
     */
    static ItemStack sword(Map<Enchantment, Integer> enchants) {
        var it = new ItemStack(Material.DIAMOND_SWORD);
        var m = it.getItemMeta();
        enchants.forEach((e, l) -> m.addEnchant(e, l, true));
        it.setItemMeta(m);
        return it;
    }

    boolean craft(Player p, Material m) {
        return craft(p, m, ClickType.LEFT);
    }

    /**
     * The recipe only supplies the result type; the event reads the player's open view, so the
     * grid contents a test sets decide how many a shift-click makes. Returns whether the craft was
     * cancelled.
     */
    boolean craft(Player p, Material m, ClickType click) {
        var r = new ShapedRecipe(NamespacedKey.minecraft("x"), new ItemStack(m));
        return call(new CraftItemEvent(r, p.getOpenInventory(), 0, click, -1)).isCancelled();
    }

    Block block(Player p) {
        return p.getWorld().getBlockAt(3, 64, 3);
    }

    @Test
    void netheriteOffClearsSmithingMovesArmourAndStopsBreaking() {
        set(Feature.NETHERITE_ARMOR, false);
        set(Feature.NETHERITE_TOOLS, false);
        var p = player("Bob");
        var inv = p.getInventory();
        // With netherite off, the smithing result is cleared to null.
        assertNull(call(new PrepareSmithingEvent(p.getOpenInventory(), new ItemStack(Material.NETHERITE_SWORD))).getResult());
        inv.setItem(EquipmentSlot.CHEST, new ItemStack(Material.NETHERITE_CHESTPLATE));
        // After twenty ticks the chestplate is expected out of the chest slot and in inventory
        // slot 0.
        tick(20);
        assertTrue(inv.getItem(EquipmentSlot.CHEST).getType().isAir());
        assertEquals(Material.NETHERITE_CHESTPLATE, inv.getItem(0).getType());
        inv.setItemInMainHand(new ItemStack(Material.NETHERITE_PICKAXE));
        assertTrue(call(new BlockBreakEvent(block(p), p)).isCancelled());
    }

    @Test
    void maceCraftsCountUpToTheLimit() throws Exception {
        plugin.features().setNumber(Feature.MACE_LIMIT, 3);
        var p = player("Bob");
        assertFalse(craft(p, Material.MACE));
        // A shift-click crafts one mace for each heavy core and breeze rod pair in one event.
        var grid = p.getOpenInventory().getTopInventory();
        grid.setItem(2, new ItemStack(Material.HEAVY_CORE, 3));
        grid.setItem(5, new ItemStack(Material.BREEZE_ROD, 3));
        // After one single craft, 3 cores and 3 rods would make 3 more, 4 in all, which is over
        // the limit of 3, so the whole shift-click is refused; with 2 cores it makes 2 and reaches
        // exactly 3/3.
        assertTrue(craft(p, Material.MACE, ClickType.SHIFT_LEFT));
        grid.setItem(2, new ItemStack(Material.HEAVY_CORE, 2));
        assertFalse(craft(p, Material.MACE, ClickType.SHIFT_LEFT));
        assertTrue(p.received().contains("A mace has been crafted! (3/3)"));
        // Once the count reaches the limit, hand crafting and crafter blocks are both refused, and
        // the count of 3 is kept in data.yml.
        assertTrue(craft(p, Material.MACE));
        assertTrue(call(new CrafterCraftEvent(block(p), new ItemStack(Material.MACE))).isCancelled());
        assertTrue(file("data.yml").contains("maces-crafted: 3"));
    }

    @Test
    void totemsOffCancelResurrection() {
        var p = player("Bob");
        // Resurrection goes through while totems are on and is cancelled once they are off.
        assertFalse(call(new EntityResurrectEvent(p)).isCancelled());
        set(Feature.TOTEMS, false);
        assertTrue(call(new EntityResurrectEvent(p)).isCancelled());
    }

    @Test
    void pearlsOffDenyUse() {
        set(Feature.ENDER_PEARLS, false);
        var p = player("Bob");
        var e = new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, new ItemStack(Material.ENDER_PEARL), null, EquipmentSlot.HAND);
        // A disabled pearl is denied rather than cancelled, and the player gets a message.
        assertEquals(Event.Result.DENY, call(e).useItemInHand());
        assertTrue(p.received().contains("Ender pearls are disabled."));
    }

    @Test
    void blockedItemsAndRecipes() {
        var f = plugin.features();
        // The list starts empty, so toggling adds TNT; the item is then stopped on each tested
        // route: inventory click, use, placing, crafting and pickup.
        f.toggleMaterial(Feature.BLOCKED_ITEMS, Material.TNT);
        var p = player("Bob");
        var tnt = new ItemStack(Material.TNT);
        p.getInventory().setItem(9, tnt);
        assertTrue(p.click(10, ClickType.LEFT).isCancelled());
        assertNull(p.getOpenInventory().getCursor());
        var use = new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, tnt, null, EquipmentSlot.HAND);
        assertEquals(Event.Result.DENY, call(use).useItemInHand());
        assertTrue(call(new BlockPlaceEvent(block(p), tnt, p, true, EquipmentSlot.HAND)).isCancelled());
        assertTrue(craft(p, Material.TNT));
        assertTrue(call(new EntityPickupItemEvent(p, p.getWorld().dropItem(p.getLocation(), tnt))).isCancelled());
        set(Feature.EZ_COBWEB, true);
        var s = new ItemStack(Material.STRING);
        // Five strings in an X pattern craft a cobweb while that recipe is on, and adding cobweb
        // to the recipe blocker leaves the grid with no result.
        assertEquals(Material.COBWEB, p.craft(s, null, s, null, s, null, s, null, s).getType());
        f.toggleMaterial(Feature.RECIPE_BLOCKER, Material.COBWEB);
        assertNull(p.craft(s, null, s, null, s, null, s, null, s));
    }

    @Test
    void enchantLimitsCapTableAnvilFishingAndTrades() {
        // Sharpness is capped at 3 out of a maximum of 5, and mending gets level 0, which blocks
        // it.
        plugin.features().setEnchantRule(SHARPNESS.getKey(), 3, 5);
        plugin.features().setEnchantRule(MENDING.getKey(), 0, 1);
        var p = player("Bob");
        var v = p.getOpenInventory();
        var table = call(new EnchantItemEvent(p, v, sword(Map.of()), Map.of(SHARPNESS, 5, MENDING, 1)));
        // A table offer keeps sharpness at 3 and drops mending, while an offer of mending alone is
        // cancelled outright.
        assertEquals(Map.of(SHARPNESS, 3), table.getEnchantsToAdd());
        assertTrue(call(new EnchantItemEvent(p, v, sword(Map.of()), Map.of(MENDING, 1))).isCancelled());
        assertEquals(3, call(new PrepareAnvilEvent(v, sword(Map.of(SHARPNESS, 5)))).getResult().getEnchantmentLevel(SHARPNESS));
        // An anvil result that would carry mending is removed rather than trimmed.
        assertNull(call(new PrepareAnvilEvent(v, sword(Map.of(MENDING, 1)))).getResult());
        var fish = p.getWorld().dropItem(p.getLocation(), sword(Map.of(SHARPNESS, 5)));
        call(new PlayerFishEvent(p, fish));
        assertEquals(3, fish.getItemStack().getEnchantmentLevel(SHARPNESS));
        var villager = p.getWorld().spawn(p.getLocation(), Villager.class);
        assertTrue(call(new VillagerAcquireTradeEvent(villager, new MerchantRecipe(sword(Map.of(MENDING, 1)), 9))).isCancelled());
        var trade = call(new VillagerAcquireTradeEvent(villager, new MerchantRecipe(sword(Map.of(SHARPNESS, 5)), 9)));
        assertEquals(3, trade.getRecipe().getResult().getEnchantmentLevel(SHARPNESS));
        // Trades are capped the same way but keep their max uses of 9, and a mending trade is
        // cancelled.
        assertEquals(9, trade.getRecipe().getMaxUses());
    }

    @Test
    void lootStripCapsRemovesBlockedKeepsCompliant() {
        plugin.features().setEnchantRule(SHARPNESS.getKey(), 3, 5);
        plugin.features().setEnchantRule(MENDING.getKey(), 0, 1);
        var book = new ItemStack(Material.ENCHANTED_BOOK);
        var bm = (EnchantmentStorageMeta) book.getItemMeta();
        bm.addStoredEnchant(SHARPNESS, 5, true);
        bm.addStoredEnchant(MENDING, 1, true);
        book.setItemMeta(bm);
        var loot = call(new LootGenerateEvent(List.of(sword(Map.of(SHARPNESS, 5, MENDING, 1, EFFICIENCY, 5)), book,
                sword(Map.of(SHARPNESS, 2, EFFICIENCY, 5))))).getLoot();
        // Sharpness 5 drops to 3, mending is removed and efficiency 5 stays; the book's stored
        // enchantments get the same treatment, and the third sword is already within limits and
        // comes back unchanged.
        assertEquals(Map.of(SHARPNESS, 3, EFFICIENCY, 5), loot.get(0).getItemMeta().getEnchants());
        assertEquals(Map.of(SHARPNESS, 3), ((EnchantmentStorageMeta) loot.get(1).getItemMeta()).getStoredEnchants());
        assertEquals(Map.of(SHARPNESS, 2, EFFICIENCY, 5), loot.get(2).getItemMeta().getEnchants());
    }

    /**
     * The amplifier is zero-based, so amp 0 is level I.
     */
    boolean drink(Player p, PotionEffectType t, int amp, Cause c) {
        return call(new EntityPotionEffectEvent(p, new PotionEffect(t, 200, amp), c)).isCancelled();
    }

    @Test
    void potionBlockerCancelsBlockedLevels() {
        plugin.features().setPotionBlock(PotionEffectType.SPEED.getKey(), 2);
        plugin.features().setPotionBlock(PotionEffectType.STRENGTH.getKey(), 1);
        var p = player("Bob");
        assertFalse(drink(p, PotionEffectType.SPEED, 0, Cause.POTION_DRINK));
        assertTrue(drink(p, PotionEffectType.SPEED, 1, Cause.POTION_DRINK));
        assertTrue(drink(p, PotionEffectType.STRENGTH, 0, Cause.POTION_DRINK));
        // The same speed II from a beacon is let through, so the cause of the effect matters.
        assertFalse(drink(p, PotionEffectType.SPEED, 1, Cause.BEACON));
    }

    @Test
    void itemLimitsSplitPickupsAndDropExcess() {
        plugin.features().setLimit(Material.IRON_INGOT, 16);
        var p = player("Bob");
        var inv = p.getInventory();
        inv.addItem(new ItemStack(Material.IRON_INGOT, 10));
        var ground = p.getWorld().dropItem(p.getLocation(), new ItemStack(Material.IRON_INGOT, 8));
        // Picking up 8 with 10 held and a limit of 16 moves 6, leaves 2 on the ground and cancels
        // the normal pickup.
        assertTrue(call(new EntityPickupItemEvent(p, ground)).isCancelled());
        assertEquals(16, inv.getItem(0).getAmount());
        assertEquals(2, ground.getItemStack().getAmount());
        inv.setItem(20, new ItemStack(Material.IRON_INGOT, 5));
        // Ingots placed straight into slot 20 are removed within 20 ticks and dropped as a stack
        // of 5, while slot 0 keeps 16.
        tick(20);
        assertNull(inv.getItem(20));
        assertEquals(16, inv.getItem(0).getAmount());
        assertTrue(p.getWorld().getEntitiesByClass(Item.class).stream().anyMatch(i -> i.getItemStack().getAmount() == 5));
    }
}
