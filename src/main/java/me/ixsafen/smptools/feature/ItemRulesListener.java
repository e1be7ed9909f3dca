/*
 * Enforces the server's item rules by intercepting Bukkit events and by running a repeating task.
 * Preparation events for crafting, smithing and anvils clear disallowed results so they never
 * appear. The craft and crafter events then check again when a result is taken, and they count
 * maces. Interaction events cancel uses of blocked items and disabled netherite gear, while
 * enchantment sources are stripped or capped through allowedLevel, breaksRules and strip. Every
 * rule is read from FeatureManager on each call, so setting changes apply at the next event, and
 * players with smptools.bypass skip most checks.
 */
package me.ixsafen.smptools.feature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.ixsafen.smptools.Feature;
import me.ixsafen.smptools.FeatureManager;
import me.ixsafen.smptools.SMPTools;
import me.ixsafen.smptools.gui.Menu;
import me.ixsafen.smptools.util.Text;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.CrafterCraftEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.event.entity.VillagerAcquireTradeEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.world.LootGenerateEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;

/** All item/recipe/equipment rules: blocked materials, netherite limits, totems, ender pearls, mace limit, item caps, enchantments, potions. */
public final class ItemRulesListener implements Listener {
    private final SMPTools plugin;
    /**
     * Maps a player UUID to the time in milliseconds of the last action-bar notice shown. Only
     * notice reads and writes it.
     */
    private final Map<UUID, Long> lastNotice = new HashMap<>();

    public ItemRulesListener(SMPTools plugin) {
        this.plugin = plugin;
        // The delay and period of 20 ticks make enforce run about once per second at the normal
        // tick rate. It runs on the server thread, like the event handlers, so it can change
        // inventories directly.
        Bukkit.getScheduler().runTaskTimer(plugin, this::enforce, 20L, 20L);
    }

    private FeatureManager features() { return plugin.features(); }

    /** Throttled action-bar notice, so spam clicks don't flood the player. */
    private void notice(Player p, String text) {
        // Worked example: notices at 0, 1000 and 1600 ms show at 0 and 1600. The one at 1000 is
        // dropped, and it does not reset the timer because the time is only stored when a notice
        // is actually sent.
        long now = System.currentTimeMillis();
        Long last = lastNotice.get(p.getUniqueId());
        if (last != null && now - last < 1500) return;
        lastNotice.put(p.getUniqueId(), now);
        p.sendActionBar(Text.c(text));
    }

    public static boolean isNetheriteArmor(Material m) {
        // Matching is done on the enum name, so any material named NETHERITE_*_HELMET,
        // _CHESTPLATE, _LEGGINGS or _BOOTS counts, while NETHERITE_INGOT or NETHERITE_BLOCK does
        // not.
        String n = m.name();
        return n.startsWith("NETHERITE_") && (n.endsWith("_HELMET") || n.endsWith("_CHESTPLATE")
                || n.endsWith("_LEGGINGS") || n.endsWith("_BOOTS"));
    }

    public static boolean isNetheriteTool(Material m) {
        // _PICKAXE needs its own check because "NETHERITE_PICKAXE" does not end with "_AXE"; its
        // last four characters are "KAXE".
        String n = m.name();
        return n.startsWith("NETHERITE_") && (n.endsWith("_SWORD") || n.endsWith("_AXE") || n.endsWith("_PICKAXE")
                || n.endsWith("_SHOVEL") || n.endsWith("_HOE") || n.endsWith("_SPEAR"));
    }

    /** Returns the reason crafting the result crafts times at once is disallowed, or null if it's fine. */
    private String blockedResult(Material m, int crafts) {
        // The order of checks decides the message: a material that is in both BLOCKED_ITEMS and
        // RECIPE_BLOCKER reports "That item is blocked."
        if (features().materials(Feature.BLOCKED_ITEMS).contains(m)) return "That item is blocked.";
        if (features().materials(Feature.RECIPE_BLOCKER).contains(m)) return "That recipe is blocked.";
        if (isNetheriteArmor(m) && !features().on(Feature.NETHERITE_ARMOR)) return "Netherite armor is disabled.";
        if (isNetheriteTool(m) && !features().on(Feature.NETHERITE_TOOLS)) return "Netherite tools are disabled.";
        if (m == Material.MACE) {
            // A negative limit means unlimited. With a limit of 3 and 3 maces already crafted, the
            // craft is refused, as is a shift-click of 2 maces with 2 crafted, and a limit of 0
            // refuses every mace.
            int limit = features().number(Feature.MACE_LIMIT);
            if (limit >= 0 && plugin.data().macesCrafted() + crafts > limit) return "The mace crafting limit has been reached.";
        }
        return null;
    }

    private boolean bypass(Object viewer) {
        // Takes Object because view and click events supply a HumanEntity. A viewer that is not a
        // Player never bypasses.
        return viewer instanceof Player p && p.hasPermission(SMPTools.PERM_BYPASS);
    }

    // ---- crafting: stop blocked/disabled results from appearing at all ----

    @EventHandler(priority = EventPriority.HIGH)
    public void onPrepareCraft(PrepareItemCraftEvent e) {
        ItemStack result = e.getInventory().getResult();
        // A null result means no recipe matches the grid. Clearing a matching result leaves the
        // output slot empty, so the item cannot even be seen.
        if (result == null) return;
        if (bypass(e.getView().getPlayer())) return;
        if (blockedResult(result.getType(), 1) != null) e.getInventory().setResult(null);
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onCraft(CraftItemEvent e) {
        // Checks again when the result is actually taken, and uses the recipe's result rather than
        // the output slot.
        Material type = e.getRecipe().getResult().getType();
        // A shift-click crafts in this one event until the grid runs out or the inventory has no
        // empty slot left, and maces do not stack.
        int crafts = 1;
        if (type == Material.MACE && e.getClick().isShiftClick()) {
            crafts = (int) Arrays.stream(e.getWhoClicked().getInventory().getStorageContents())
                    .filter(it -> it == null || it.getType().isAir()).count();
            for (ItemStack it : e.getInventory().getMatrix())
                if (it != null && !it.getType().isAir()) crafts = Math.min(crafts, it.getAmount());
        }
        if (!bypass(e.getWhoClicked())) {
            String reason = blockedResult(type, crafts);
            if (reason != null) {
                e.setCancelled(true);
                if (e.getWhoClicked() instanceof Player p) notice(p, "<red>" + reason);
                return;
            }
        }
        // Bypass players skip the rule check but still add to the mace count.
        if (type == Material.MACE) for (int i = 0; i < crafts; i++) countMace();
    }

    private void countMace() {
        // The counter is increased before it is read, so the broadcast shows the new total. For
        // example, with a limit of 3 the second mace announces "(2/3)".
        plugin.data().addMaceCrafted();
        int limit = features().number(Feature.MACE_LIMIT);
        if (limit >= 0) plugin.broadcast("<gray>A mace has been crafted! <yellow>("
                + plugin.data().macesCrafted() + "/" + limit + ")");
        // Refreshes plugin menus so any that show the mace count pick up the new value.
        plugin.refreshMenus();
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onCrafter(CrafterCraftEvent e) {
        // A crafter block has no player, so there is no bypass here and the cancel is silent.
        Material type = e.getResult().getType();
        if (blockedResult(type, 1) != null) { e.setCancelled(true); return; }
        if (type == Material.MACE) countMace();
    }

    /** True when the stack holds a user-blocked item. */
    private boolean isBlockedItem(ItemStack it) {
        // Air and null stacks are never blocked. Only the BLOCKED_ITEMS list is consulted here,
        // not the recipe or netherite rules.
        return it != null && !it.getType().isAir() && features().materials(Feature.BLOCKED_ITEMS).contains(it.getType());
    }

    /** Blocks every way to move a blocked item into an inventory (click, pickup-click, number key, f-key swap). */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onInventoryClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player p) || bypass(p)) return;
        // plugin menus handle their own clicks
        if (e.getView().getTopInventory().getHolder() instanceof Menu) return;
        // With no blocked materials, nothing can match, so the checks below are skipped.
        if (features().materials(Feature.BLOCKED_ITEMS).isEmpty()) return;

        // The current item is the stack in the clicked slot, and the cursor is the stack being
        // carried by the mouse.
        boolean blocked = isBlockedItem(e.getCurrentItem()) || isBlockedItem(e.getCursor());
        // getHotbarButton is -1 for clicks that are not number keys. For a number key, the hotbar
        // stack that would be swapped into the slot is checked.
        if (!blocked && e.getClick() == ClickType.NUMBER_KEY && e.getHotbarButton() >= 0)
            blocked = isBlockedItem(p.getInventory().getItem(e.getHotbarButton()));
        // The F-key swap brings the off-hand stack into the clicked slot, so that stack is checked
        // too.
        if (!blocked && e.getClick() == ClickType.SWAP_OFFHAND)
            blocked = isBlockedItem(p.getInventory().getItemInOffHand());
        if (blocked) { e.setCancelled(true); notice(p, "<red>That item is blocked."); }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onInventoryDrag(InventoryDragEvent e) {
        if (!(e.getWhoClicked() instanceof Player p) || bypass(p)) return;
        // The old cursor is the stack being spread over the dragged slots.
        if (isBlockedItem(e.getOldCursor())) e.setCancelled(true);
    }

    /** Removes disallowed smithing results. */
    @EventHandler(priority = EventPriority.HIGH)
    public void onSmith(PrepareSmithingEvent e) {
        ItemStack result = e.getResult();
        if (result == null) return;
        if (bypass(e.getView().getPlayer())) return;
        // For example, a diamond sword upgraded with a netherite ingot yields NETHERITE_SWORD,
        // which is cleared while NETHERITE_TOOLS is off.
        if (blockedResult(result.getType(), 1) != null) e.setResult(null);
    }

    // ---- blocking the *use* of blocked items / disabled gear ----

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBreakWithNetherite(BlockBreakEvent e) {
        Player p = e.getPlayer();
        if (features().on(Feature.NETHERITE_TOOLS) || bypass(p)) return;
        // Only the main-hand item is checked.
        if (isNetheriteTool(p.getInventory().getItemInMainHand().getType())) {
            e.setCancelled(true);
            notice(p, "<red>Netherite tools are disabled.");
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onHitWithNetherite(EntityDamageByEntityEvent e) {
        // The damager must itself be a Player for this rule to apply.
        if (!(e.getDamager() instanceof Player p)) return;
        if (features().on(Feature.NETHERITE_TOOLS) || bypass(p)) return;
        if (isNetheriteTool(p.getInventory().getItemInMainHand().getType())) {
            e.setCancelled(true);
            notice(p, "<red>Netherite tools are disabled.");
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onResurrect(EntityResurrectEvent e) {
        if (!(e.getEntity() instanceof Player p)) return;
        // Cancelling the resurrection keeps the totem from saving the player, who then dies
        // normally.
        if (!features().on(Feature.TOTEMS) && !bypass(p)) e.setCancelled(true);
    }

    /**
     * Registered without ignoreCancelled, so right-clicks on air, which Bukkit delivers already
     * marked cancelled, still reach this check.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onUse(PlayerInteractEvent e) {
        ItemStack item = e.getItem();
        if (item == null || !e.getAction().isRightClick()) return;
        Player p = e.getPlayer();
        if (bypass(p)) return;

        // The pearl check comes first, so a pearl that is also in BLOCKED_ITEMS gets the pearl
        // message.
        if (item.getType() == Material.ENDER_PEARL && !features().on(Feature.ENDER_PEARLS)) {
            // DENY stops only the use of the held item. Interacting with the clicked block is left
            // as it is.
            e.setUseItemInHand(Event.Result.DENY);
            notice(p, "<red>Ender pearls are disabled.");
        } else if (features().materials(Feature.BLOCKED_ITEMS).contains(item.getType())) {
            e.setUseItemInHand(Event.Result.DENY);
            notice(p, "<red>That item is blocked.");
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent e) {
        if (bypass(e.getPlayer())) return;
        // getItemInHand is the stack the block is placed from.
        if (features().materials(Feature.BLOCKED_ITEMS).contains(e.getItemInHand().getType())) {
            e.setCancelled(true);
            notice(e.getPlayer(), "<red>That item is blocked.");
        }
    }

    /** Enforces per-item carry caps when picking up dropped items. */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPickup(EntityPickupItemEvent e) {
        if (!(e.getEntity() instanceof Player p) || bypass(p)) return;
        Item itemEntity = e.getItem();
        ItemStack stack = itemEntity.getItemStack();
        Material type = stack.getType();

        // Blocked items stay on the ground, and no notice is sent.
        if (features().materials(Feature.BLOCKED_ITEMS).contains(type)) { e.setCancelled(true); return; }

        Integer limit = features().itemLimits().get(type);
        if (limit == null) return;
        // count covers every slot in getContents. Worked example: with a limit of 16 and 10 held,
        // allowed is 6, so picking up 8 falls through to the split below.
        int allowed = limit - count(p.getInventory(), type);
        // The cursor and an open crafting grid hold carried items too.
        List<ItemStack> held = new ArrayList<>(Arrays.asList(p.getOpenInventory().getCursor()));
        if (p.getOpenInventory().getTopInventory() instanceof CraftingInventory grid)
            held.addAll(Arrays.asList(grid.getMatrix()));
        for (ItemStack it : held) if (it != null && it.getType() == type) allowed -= it.getAmount();
        if (allowed >= stack.getAmount()) return;

        // The normal pickup is always cancelled. If allowed is 0 or less, the whole stack stays on
        // the ground.
        e.setCancelled(true);
        if (allowed > 0) {
            ItemStack give = stack.clone();
            give.setAmount(allowed);
            Map<Integer, ItemStack> left = p.getInventory().addItem(give);
            // addItem returns whatever did not fit, so given is only the part that really went
            // into the inventory. In the example, if all 6 fit, the ground stack shrinks from 8 to
            // 2.
            int given = allowed - left.values().stream().mapToInt(ItemStack::getAmount).sum();
            ItemStack rest = stack.clone();
            rest.setAmount(stack.getAmount() - given);
            itemEntity.setItemStack(rest);
        }
        notice(p, "<red>You can only carry " + limit + " " + Text.pretty(type.name()) + ".");
    }

    // ---- enchantment rules: enchantment table, anvils, loot, fishing, trades ----

    private boolean isBlocked(Enchantment ench) { return features().blockedEnchants().contains(ench.getKey()); }

    private int allowedLevel(Enchantment ench) {
        // Returns 0 for a blocked enchantment, the configured cap when one exists, or
        // Integer.MAX_VALUE otherwise, so an enchantment with no cap never compares as too high.
        if (isBlocked(ench)) return 0;
        Integer limit = features().enchantLimits().get(ench.getKey());
        return limit == null ? Integer.MAX_VALUE : limit;
    }

    /**
     * Checks both applied enchantments and stored ones, such as those on an enchanted book.
     */
    private boolean hasBlocked(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return false;
        ItemMeta meta = item.getItemMeta();
        for (Enchantment en : meta.getEnchants().keySet()) if (isBlocked(en)) return true;
        if (meta instanceof EnchantmentStorageMeta esm)
            for (Enchantment en : esm.getStoredEnchants().keySet()) if (isBlocked(en)) return true;
        return false;
    }

    /**
     * A blocked enchantment always counts as a breach because its allowed level is 0 and real
     * levels start at 1.
     */
    private boolean breaksRules(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return false;
        ItemMeta meta = item.getItemMeta();
        for (Map.Entry<Enchantment, Integer> e : meta.getEnchants().entrySet())
            if (e.getValue() > allowedLevel(e.getKey())) return true;
        if (meta instanceof EnchantmentStorageMeta esm)
            for (Map.Entry<Enchantment, Integer> e : esm.getStoredEnchants().entrySet())
                if (e.getValue() > allowedLevel(e.getKey())) return true;
        return false;
    }

    /** Removes blocked enchants and caps over-leveled ones. */
    private void strip(ItemStack item) {
        // Returns early when nothing breaks the rules, so compliant items keep their meta
        // untouched.
        if (!breaksRules(item)) return;
        ItemMeta meta = item.getItemMeta();
        // Walks a copy of the map, so removing and re-adding enchantments in the loop never
        // changes the map being iterated.
        for (Map.Entry<Enchantment, Integer> e : new HashMap<>(meta.getEnchants()).entrySet()) {
            int allowed = allowedLevel(e.getKey());
            if (e.getValue() <= allowed) continue;
            meta.removeEnchant(e.getKey());
            // For example, Sharpness V with a cap of 3 is removed and re-added at level 3. The
            // true flag allows levels outside vanilla bounds, and a blocked enchantment, with
            // allowed 0, is only removed.
            if (allowed > 0) meta.addEnchant(e.getKey(), allowed, true);
        }
        if (meta instanceof EnchantmentStorageMeta esm) {
            for (Map.Entry<Enchantment, Integer> e : new HashMap<>(esm.getStoredEnchants()).entrySet()) {
                int allowed = allowedLevel(e.getKey());
                if (e.getValue() <= allowed) continue;
                esm.removeStoredEnchant(e.getKey());
                if (allowed > 0) esm.addStoredEnchant(e.getKey(), allowed, true);
            }
        }
        // getItemMeta hands out a copy, so the changes only reach the stack once the meta is set
        // back.
        item.setItemMeta(meta);
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onEnchant(EnchantItemEvent e) {
        // Skips all work when there are no enchantment rules.
        if (features().blockedEnchants().isEmpty() && features().enchantLimits().isEmpty()) return;
        e.getEnchantsToAdd().keySet().removeIf(this::isBlocked);
        // Caps each remaining level, so Efficiency IV with a cap of 2 becomes Efficiency II.
        e.getEnchantsToAdd().replaceAll((ench, level) -> Math.min(level, allowedLevel(ench)));
        // If every offered enchantment was blocked, the enchant is cancelled instead of producing
        // an item with no enchantments.
        if (e.getEnchantsToAdd().isEmpty()) {
            e.setCancelled(true);
            notice(e.getEnchanter(), "<red>That enchantment is blocked.");
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onAnvil(PrepareAnvilEvent e) {
        if (bypass(e.getView().getPlayer())) return;
        ItemStack result = e.getResult();
        if (result == null) return;
        // A blocked enchantment or a blocked material clears the result completely, while an
        // over-level result is only capped.
        if (hasBlocked(result) || isBlockedItem(result)) { e.setResult(null); return; }
        if (breaksRules(result)) {
            // strip changes the stack it is given, so a clone is capped and set as the new result.
            ItemStack capped = result.clone();
            strip(capped);
            e.setResult(capped);
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onLoot(LootGenerateEvent e) {
        if (features().blockedEnchants().isEmpty() && features().enchantLimits().isEmpty()) return;
        // The list is copied, but it holds the same stacks, so strip changes them in place before
        // setLoot writes the list back.
        List<ItemStack> loot = new ArrayList<>(e.getLoot());
        for (ItemStack item : loot) strip(item);
        e.setLoot(loot);
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onFish(PlayerFishEvent e) {
        // getCaught may be a hooked entity or null. Only a dropped Item is handled.
        if (!(e.getCaught() instanceof Item item)) return;
        if (features().blockedEnchants().isEmpty() && features().enchantLimits().isEmpty()) return;
        ItemStack stack = item.getItemStack();
        strip(stack);
        // The stripped stack is set back so the caught entity carries the capped enchantments.
        item.setItemStack(stack);
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onTrade(VillagerAcquireTradeEvent e) {
        MerchantRecipe r = e.getRecipe();
        ItemStack result = r.getResult();
        // A trade with a blocked enchantment is cancelled, so the villager never gains that offer.
        if (hasBlocked(result)) {
            e.setCancelled(true);
        } else if (breaksRules(result)) {
            ItemStack capped = result.clone();
            strip(capped);
            // The result is fixed when a MerchantRecipe is built, so a new recipe is made with the
            // capped result, copying uses, max uses, experience, price settings and ingredients.
            MerchantRecipe copy = new MerchantRecipe(capped, r.getUses(), r.getMaxUses(),
                    r.hasExperienceReward(), r.getVillagerExperience(), r.getPriceMultiplier(),
                    r.getDemand(), r.getSpecialPrice());
            copy.setIngredients(r.getIngredients());
            e.setRecipe(copy);
        }
    }

    // ---- potion effect limits (by amplifier) ----

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPotion(EntityPotionEffectEvent e) {
        if (!(e.getEntity() instanceof Player p) || bypass(p)) return;
        PotionEffect effect = e.getNewEffect();
        if (effect == null || features().blockedPotions().isEmpty()) return;

        // Only potion-based sources are restricted.
        EntityPotionEffectEvent.Cause cause = e.getCause();
        // Only drunk or splash potions, lingering clouds and tipped arrows are limited. Beacons,
        // food, commands and other causes always pass.
        if (cause != EntityPotionEffectEvent.Cause.POTION_DRINK
                && cause != EntityPotionEffectEvent.Cause.POTION_SPLASH
                && cause != EntityPotionEffectEvent.Cause.AREA_EFFECT_CLOUD
                && cause != EntityPotionEffectEvent.Cause.ARROW) return;

        // Blocked from this level upward; amplifier 0 == level I.
        Integer from = features().blockedPotions().get(effect.getType().getKey());
        // The configured value is the first blocked level. With from = 2, amplifier 0 (level I)
        // passes and amplifier 1 (level II) is blocked; with from = 1, every level is blocked and
        // the first message is used.
        if (from != null && effect.getAmplifier() + 1 >= from) {
            e.setCancelled(true);
            notice(p, from == 1 ? "<red>That potion effect is blocked."
                    : "<red>Only level I of that potion effect is allowed.");
        }
    }

    // ---- netherite armor and per-item carry caps (enforced continuously) ----

    private static int count(PlayerInventory inv, Material type) {
        // Sums stack sizes over all slots that getContents returns, skipping empty ones.
        int total = 0;
        for (ItemStack it : inv.getContents())
            if (it != null && it.getType() == type) total += it.getAmount();
        return total;
    }

    private void enforce() {
        boolean armorOff = !features().on(Feature.NETHERITE_ARMOR);
        Map<Material, Integer> limits = features().itemLimits();
        // Nothing to enforce while netherite armor is allowed and there are no carry caps.
        if (!armorOff && limits.isEmpty()) return;

        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p.hasPermission(SMPTools.PERM_BYPASS)) continue;
            PlayerInventory inv = p.getInventory();

            if (armorOff) {
                for (EquipmentSlot slot : new EquipmentSlot[]{
                        EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
                    ItemStack worn = inv.getItem(slot);
                    if (worn != null && isNetheriteArmor(worn.getType())) {
                        // The armor piece is cleared from its slot before addItem, so it moves
                        // into the main inventory and is not checked again next run. Whatever does
                        // not fit is dropped at the player's feet.
                        inv.setItem(slot, null);
                        for (ItemStack left : inv.addItem(worn).values())
                            p.getWorld().dropItemNaturally(p.getLocation(), left);
                        notice(p, "<red>Netherite armor is disabled.");
                    }
                }
            }

            // Runs after the armor step, so moved armor is already included in these counts.
            for (Map.Entry<Material, Integer> e : limits.entrySet()) {
                int excess = count(inv, e.getKey()) - e.getValue();
                if (excess <= 0) continue;
                ItemStack[] contents = inv.getContents();
                // Takes from the highest index downward. For example, with a limit of 10 and
                // stacks of 8 at indexes 0 and 20, excess is 6, taken from index 20, which leaves
                // 2 there and drops a stack of 6.
                for (int i = contents.length - 1; i >= 0 && excess > 0; i--) {
                    ItemStack it = contents[i];
                    if (it == null || it.getType() != e.getKey()) continue;
                    int take = Math.min(excess, it.getAmount());
                    ItemStack drop = it.clone();
                    drop.setAmount(take);
                    it.setAmount(it.getAmount() - take);
                    // Each changed stack is written back with setItem, and a slot that reaches 0
                    // is set to null rather than left holding an empty stack.
                    inv.setItem(i, it.getAmount() <= 0 ? null : it);
                    p.getWorld().dropItemNaturally(p.getLocation(), drop);
                    excess -= take;
                }
                notice(p, "<red>You can only carry " + e.getValue() + " " + Text.pretty(e.getKey().name()) + ".");
            }
        }
    }
}
