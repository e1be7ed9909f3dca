/*
 * Lists every registered enchantment as a menu entry and lets editors step each one's allowed
 * maximum down to blocked or back up to its normal maximum. The effective level is computed by
 * allowed() from the FeatureManager's blocked set and limit map. entry() turns it into a coloured
 * book, and clickEntry() writes the stepped value back through setEnchantRule.
 */
package me.ixsafen.smptools.gui;

import io.papermc.paper.registry.RegistryAccess;
import io.papermc.paper.registry.RegistryKey;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import me.ixsafen.smptools.FeatureManager;
import me.ixsafen.smptools.SMPTools;
import me.ixsafen.smptools.util.Text;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * All enchantments, each with a "max level" you can cap. Lowering
 * it below 1 blocks the enchant.
 *
 * Click an enchantment: <br>
 * - Left-click lowers the max level by 1. Right-click raises
 * it by 1, up to the enchantment's normal maximum. */
public final class EnchantMenu extends Menu {

    /**
     * Filled once in the constructor and sorted, so the index the Menu base passes always maps to
     * the same enchantment while this menu exists.
     */
    private final List<Enchantment> enchants = new ArrayList<>();

    public EnchantMenu(SMPTools plugin, Player viewer) {
        super(plugin, viewer, "<dark_gray>Enchant Limits");
        for (Enchantment e : RegistryAccess.registryAccess().getRegistry(RegistryKey.ENCHANTMENT)) {
            enchants.add(e);
        }
        // Sorted by key path only, ignoring namespace, so sharpness comes before unbreaking.
        // List.sort is stable, so equal paths keep registry order.
        enchants.sort(Comparator.comparing(e -> e.getKey().getKey()));
    }

    /**
     * The blocked set wins over any stored limit. Otherwise the stored limit is clamped to the
     * normal maximum, or the maximum is used when no limit exists. Sharpness with max 5 gives 3
     * for a limit of 3 and 5 for a limit of 9.
     */
    private int allowed(Enchantment ench) {
        FeatureManager fm = plugin.features();
        if (fm.blockedEnchants().contains(ench.getKey())) return 0;
        Integer limit = fm.enchantLimits().get(ench.getKey());
        return limit == null ? ench.getMaxLevel() : Math.min(limit, ench.getMaxLevel());
    }

    @Override
    protected int entryCount() { return enchants.size(); }

    @Override
    protected ItemStack entry(int index) {
        Enchantment ench = enchants.get(index);
        int max = ench.getMaxLevel();
        int level = allowed(ench);
        String status;
        String color;
        // Level 0 is checked first, so the capped branch only ever prints levels from 1 up to
        // max−1.
        if (level == 0) { status = "<red>● Blocked"; color = "<red>"; }
        else if (level < max) { status = "<gold>● Max level " + roman(level) + " <dark_gray>(normally " + roman(max) + ")"; color = "<gold>"; }
        else { status = "<green>● Allowed <dark_gray>(up to " + roman(max) + ")"; color = "<green>"; }

        List<String> lore = new ArrayList<>();
        lore.add("<dark_gray>" + ench.getKey());
        lore.add("");
        lore.add(status);
        if (canEdit()) {
            lore.add("");
            lore.add("<yellow>Left-click: <white>lower the max level");
            lore.add("<yellow>Right-click: <white>raise it");
            lore.add("<dark_gray>Lowering it past I blocks the enchant.");
        }
        // A plain book marks a blocked enchantment; an enchanted book marks the rest.
        return Text.item(level == 0 ? Material.BOOK : Material.ENCHANTED_BOOK,
                color + Text.pretty(ench.getKey().getKey()), lore, false);
    }

    @Override
    protected void clickEntry(int index, InventoryClickEvent e) {
        if (!canEdit()) { noPermission(); return; }
        Enchantment ench = enchants.get(index);
        // Starts from the effective level rather than the raw stored limit, so a stored limit
        // above the maximum behaves as the maximum.
        int level = allowed(ench) + (e.getClick().isRightClick() ? 1 : -1);
        // Clamped to 0..max. Efficiency at 5 right-clicked gives 6, clamped back to 5. A blocked
        // entry left-clicked gives −1, clamped to 0 and still blocked.
        level = Math.max(0, Math.min(ench.getMaxLevel(), level));
        plugin.features().setEnchantRule(ench.getKey(), level, ench.getMaxLevel());
    }

    private static String roman(int n) {
        String[] r = {"0", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
        // Values outside 0..10 fall back to plain digits, so 12 gives "12".
        return n >= 0 && n < r.length ? r[n] : String.valueOf(n);
    }

    @Override protected ItemStack infoItem() { return Text.item(Material.ENCHANTING_TABLE, "<gold>Enchant Limits",
            List.of("<gray>Block an enchantment or cap its level.",
                    "<gray>Applies to enchanting tables, anvils, loot,",
                    "<gray>fishing and villager trades."), false); }
    @Override protected Menu backMenu() { return new MainMenu(plugin, viewer); }
}
