/*
 * Serves two villager features from one listener. With pickup on, a sneaking, empty-handed
 * right-click serializes a villager into a player head that carries the bytes in its persistent
 * data, and onPlace turns such a head back into the entity. With instant restock on, unlock saves
 * each recipe's max uses onto the merchant and lifts every limit on interaction and purchase.
 * restore writes the saved values back and deletes them when a trading window closes, or on
 * interaction with the feature off. The three NamespacedKeys are the state these paths share.
 */
package me.ixsafen.smptools.feature;

import com.destroystokyo.paper.profile.PlayerProfile;

import io.papermc.paper.event.player.PlayerPurchaseEvent;
import io.papermc.paper.event.player.PlayerTradeEvent;

import java.net.MalformedURLException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import me.ixsafen.smptools.Feature;
import me.ixsafen.smptools.SMPTools;
import me.ixsafen.smptools.util.Text;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.AbstractVillager;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantInventory;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.profile.PlayerTextures;

/**
 * Villager pick up and instant restocking.
 *
 * <p><b>Instant restock:</b> while enabled, the trades of a villager or wandering trader are
 * reset and given a very high use limit whenever a player interacts with it or trades. The
 * original {@code maxUses} of every recipe is saved onto the entity's own persistent data and
 * restored when the trading window closes, or on interaction once the feature is off.
 *
 * <p><b>Pick up:</b> sneak + right-click a villager with an empty hand to bag it. It is saved as
 * a serialized entity snapshot inside a decorated {@code MHF_Villager} head. Place the head to
 * drop the villager back out.
 */
public final class VillagerListener implements Listener {

    private static final String VILLAGER_SKIN =
            "http://textures.minecraft.net/texture/b4bd832813ac38e68648938d7a32f6ba29801aaf317404367f214b78b4d4754c";
    private static final UUID HEAD_PROFILE_ID = UUID.fromString("bd482739-767c-45dc-a1f8-c33c40530952");

    private final SMPTools plugin;
    private final NamespacedKey dataKey;
    private final NamespacedKey idKey;
    /**
     * Holds an int array indexed by recipe position; unlock only appends to it and restore deletes
     * it.
     */
    private final NamespacedKey maxUsesKey;
    /** Effectively "infinite" uses. */
    private static final int UNLIMITED = 1_000_000;

    public VillagerListener(SMPTools plugin) {
        this.plugin = plugin;
        this.dataKey = new NamespacedKey(plugin, "villager_data");
        this.idKey = new NamespacedKey(plugin, "villager_item_id");
        this.maxUsesKey = new NamespacedKey(plugin, "original_max_uses");
    }

    /* -------------------------------------------------------------- pick up */

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onInteractEntity(PlayerInteractEntityEvent e) {
        // Only the main-hand interaction is handled, so one right-click is not processed twice.
        if (e.getHand() != EquipmentSlot.HAND) return;
        Player p = e.getPlayer();
        Entity target = e.getRightClicked();

        // Pickup is checked first and applies only to a Villager, not a wandering trader;
        // cancelling the event also keeps the trade window from opening.
        if (target instanceof Villager villager
                && plugin.features().on(Feature.VILLAGER_PICKUP)
                && p.isSneaking()
                && p.getInventory().getItemInMainHand().getType().isAir()) {
            e.setCancelled(true);
            pickup(p, villager);
            return;
        }

        // Lock trades open while instant restock is on, otherwise put the saved limits back.
        if (target instanceof AbstractVillager merchant) {
            // unlock runs on every interaction, so uses drop back to 0 each time a player opens
            // the window.
            if (plugin.features().on(Feature.INSTA_RESTOCK)) unlock(merchant);
            else restore(merchant);
        }
    }

    private void pickup(Player p, Villager v) {
        if (v.isTrading()) {
            p.sendActionBar(Text.c("<red>Someone is trading with that villager."));
            return;
        }
        // Detach from anything first so the snapshot is clean.
        v.eject();
        v.leaveVehicle();
        if (v.isLeashed()) v.setLeashHolder(null);

        byte[] data;
        try {
            // Any failure during serialization, Throwable included, leaves the villager in place
            // and only logs a warning.
            data = Bukkit.getUnsafe().serializeEntity(v);
        } catch (Throwable t) {
            plugin.getLogger().warning("Could not save villager: " + t.getMessage());
            p.sendActionBar(Text.c("<red>That villager can't be picked up."));
            return;
        }

        // The head is built before the villager is removed, so if createHead throws, the villager
        // stays alive.
        ItemStack head = createHead(v, data);
        v.remove();

        // addItem returns the stacks that did not fit, and those are dropped at the player's feet,
        // so a full inventory still yields the head.
        for (ItemStack left : p.getInventory().addItem(head).values()) {
            p.getWorld().dropItemNaturally(p.getLocation(), left);
        }
        p.sendActionBar(Text.c("<green>Picked up the villager. Place the head to put it back."));
    }

    private ItemStack createHead(Villager v, byte[] data) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) head.getItemMeta();

        // If the skin URL is malformed, the profile is applied without textures.
        PlayerProfile profile = Bukkit.createProfile(HEAD_PROFILE_ID, "MHF_Villager");
        try {
            PlayerTextures textures = profile.getTextures();
            textures.setSkin(URI.create(VILLAGER_SKIN).toURL());
            profile.setTextures(textures);
        } catch (MalformedURLException ignored) {}
        meta.setPlayerProfile(profile);

        Component custom = v.customName();
        // Custom names are flattened to plain text and each < is escaped, so Text.c shows the name
        // literally instead of reading tags from it; unnamed villagers show as Villager.
        String name = custom != null
                ? PlainTextComponentSerializer.plainText().serialize(custom).replace("<", "\\<")
                : "Villager";
        meta.displayName(Text.c("<green>" + name));

        List<Component> lore = new ArrayList<>();
        String profession = Text.pretty(v.getProfession().getKey().getKey());
        lore.add(Text.c("<gray>Profession: <white>" + profession));
        lore.add(Text.c("<gray>Level: <white>" + v.getVillagerLevel()));
        lore.add(Text.c("<gray>Type: <white>" + Text.pretty(v.getVillagerType().getKey().getKey())));
        if (!v.isAdult()) lore.add(Text.c("<gray>Baby"));

        List<MerchantRecipe> recipes = v.getRecipes();
        if (!recipes.isEmpty()) {
            lore.add(Component.empty());
            lore.add(Text.c("<gray>Trades:"));
            int shown = 0;
            for (MerchantRecipe r : recipes) {
                // Lists at most six trade results. With 8 recipes, the seventh pass finds shown at
                // 6, appends "... and 2 more" and stops.
                if (shown++ >= 6) {
                    lore.add(Text.c("<dark_gray>... and " + (recipes.size() - 6) + " more"));
                    break;
                }
                ItemStack out = r.getResult();
                lore.add(Text.c("<dark_gray>- <white>" + out.getAmount() + "x "
                        + Text.pretty(out.getType().name())));
            }
        }
        lore.add(Component.empty());
        lore.add(Text.c("<yellow>Place this head to release the villager."));
        meta.lore(lore);

        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        pdc.set(dataKey, PersistentDataType.BYTE_ARRAY, data);
        // A random id makes every head's metadata distinct, so two bagged villagers never stack
        // into one item.
        pdc.set(idKey, PersistentDataType.STRING, UUID.randomUUID().toString());
        head.setItemMeta(meta);
        return head;
    }

    /**
     * Running at HIGH without ignoreCancelled lets this handler see events already cancelled
     * elsewhere and still keep a tagged head from becoming a block.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlace(BlockPlaceEvent e) {
        ItemStack item = e.getItemInHand();
        if (item.getType() != Material.PLAYER_HEAD || !item.hasItemMeta()) return;
        ItemMeta meta = item.getItemMeta();
        byte[] data = meta.getPersistentDataContainer().get(dataKey, PersistentDataType.BYTE_ARRAY);
        // Heads without the villager bytes are ordinary heads and are placed normally.
        if (data == null) return;

        // Always take over this event so the head does not land as a normal block.
        boolean blockedByOther = e.isCancelled() || !e.canBuild();
        e.setCancelled(true);
        // When another handler or build permission refused the placement, nothing spawns and the
        // head stays in hand.
        if (blockedByOther) return;

        Player p = e.getPlayer();
        // The villager spawns at the block's horizontal centre, turned 180 degrees from the
        // player's yaw so it faces the player.
        Location loc = e.getBlockPlaced().getLocation().add(0.5, 0, 0.5);
        loc.setYaw(p.getLocation().getYaw() + 180f);

        Entity entity;
        try {
            // If restoring fails, the head stays in hand and a warning is logged.
            entity = Bukkit.getUnsafe().deserializeEntity(data, loc.getWorld(), false);
        } catch (Throwable t) {
            plugin.getLogger().warning("Could not restore villager: " + t.getMessage());
            p.sendActionBar(Text.c("<red>Could not release the villager."));
            return;
        }
        // spawnAt returns false when the spawn is refused.
        if (!entity.spawnAt(loc, CreatureSpawnEvent.SpawnReason.CUSTOM)) {
            p.sendActionBar(Text.c("<red>The villager can't be released here."));
            return;
        }

        // The event is cancelled, so take the head from the hand here.
        ItemStack hand = e.getHand() == EquipmentSlot.OFF_HAND
                ? p.getInventory().getItemInOffHand()
                : p.getInventory().getItemInMainHand();
        // Takes one from whichever hand placed the head; an amount of 1 drops to 0 and empties the
        // slot.
        hand.setAmount(hand.getAmount() - 1);
        p.sendActionBar(Text.c("<green>Villager released."));
    }

    /* ------------------------------------------------------ instant restock */

    private void unlock(AbstractVillager v) {
        // Records original caps, then unlocks; stored[i] is the original max uses of recipe i.
        PersistentDataContainer pdc = v.getPersistentDataContainer();
        int[] stored = pdc.get(maxUsesKey, PersistentDataType.INTEGER_ARRAY);
        if (stored == null) stored = new int[0];

        List<MerchantRecipe> recipes = v.getRecipes();
        // For example, 3 stored values and 5 recipes copy the array to length 5 and fill indices 3
        // and 4 from the recipes, leaving the first three untouched.
        if (stored.length < recipes.size()) {
            int old = stored.length;
            // New recipe (e.g. a trade unlocked by levelling). Record what it was before we
            // touch it — but only once, never overwriting an original with a locked value.
            stored = Arrays.copyOf(stored, recipes.size());
            for (int i = old; i < recipes.size(); i++) {
                int max = recipes.get(i).getMaxUses();
                // A recipe already at UNLIMITED is recorded as 12 instead of that value.
                stored[i] = max >= UNLIMITED ? 12 : max;
            }
            pdc.set(maxUsesKey, PersistentDataType.INTEGER_ARRAY, stored);
        }
        // Every recipe, old or new, gets zero uses and the UNLIMITED cap, so none is sold out
        // while the feature is on.
        for (MerchantRecipe r : recipes) {
            r.setUses(0);
            r.setMaxUses(UNLIMITED);
        }
    }

    private void restore(AbstractVillager v) {
        // Puts the saved caps back by position, up to the shorter of the two lists, and resets
        // uses to 0; with no saved array it does nothing.
        PersistentDataContainer pdc = v.getPersistentDataContainer();
        int[] stored = pdc.get(maxUsesKey, PersistentDataType.INTEGER_ARRAY);
        if (stored == null) return;
        List<MerchantRecipe> recipes = v.getRecipes();
        for (int i = 0; i < recipes.size() && i < stored.length; i++) {
            recipes.get(i).setMaxUses(stored[i]);
            recipes.get(i).setUses(0);
        }
        // Deleting the key lets the next unlock record the current caps afresh.
        pdc.remove(maxUsesKey);
    }

    @EventHandler
    public void onPurchase(PlayerPurchaseEvent e) {
        if (!plugin.features().on(Feature.INSTA_RESTOCK)) return;
        // Stop the server counting this trade.
        e.setIncreaseTradeUses(false);
        // Only the villager-trade subtype exposes the merchant, and unlock then reapplies zero
        // uses and the UNLIMITED cap after each trade.
        if (e instanceof PlayerTradeEvent trade) {
            unlock(trade.getVillager());
        }
    }

    @EventHandler
    public void onCloseTrade(InventoryCloseEvent e) {
        // Restores on every merchant window close, whether or not the feature is on, so the saved
        // caps are back while no one trades; the next interaction unlocks again.
        if (e.getInventory() instanceof MerchantInventory inv
                && inv.getMerchant() instanceof AbstractVillager v) {
            restore(v);
        }
    }

}
