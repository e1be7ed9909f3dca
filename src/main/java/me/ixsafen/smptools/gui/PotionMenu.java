package me.ixsafen.smptools.gui;

import io.papermc.paper.registry.RegistryAccess;
import io.papermc.paper.registry.RegistryKey;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import me.ixsafen.smptools.SMPTools;
import me.ixsafen.smptools.util.Text;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;

/**
 * Potion effect blocker. Each {@link PotionEffectType} cycles through
 * allowed, level I only and blocked. */
public final class PotionMenu extends Menu {

    /**
     * Built once and sorted in the constructor, so indexes stay stable while this menu is open.
     */
    private final List<PotionEffectType> effects = new ArrayList<>();

    public PotionMenu(SMPTools plugin, Player viewer) {
        super(plugin, viewer, "<dark_gray>Potion Blocker");
        for (PotionEffectType t : RegistryAccess.registryAccess().getRegistry(RegistryKey.MOB_EFFECT)) {
            effects.add(t);
        }
        effects.sort(Comparator.comparing(t -> t.getKey().getKey()));
    }

    /** 0 = allowed, 1 = every level blocked, 2 = level II+ blocked (level I allowed). */
    private int blockedFrom(PotionEffectType type) {
        // Effects missing from the map count as 0, allowed.
        return plugin.features().blockedPotions().getOrDefault(type.getKey(), 0);
    }

    @Override
    protected int entryCount() { return effects.size(); }

    @Override
    protected ItemStack entry(int index) {
        PotionEffectType type = effects.get(index);
        int from = blockedFrom(type);
        String status = from == 0 ? "<green>● Allowed"
                : from == 1 ? "<red>● Blocked"
                : "<gold>● Level I only <dark_gray>(II and up blocked)";
        String color = from == 0 ? "<green>" : from == 1 ? "<red>" : "<gold>";
        List<String> lore = new ArrayList<>();
        lore.add("<dark_gray>" + type.getKey());
        lore.add("");
        lore.add(status);
        if (canEdit()) {
            lore.add("");
            lore.add("<yellow>Click: <white>Allowed → Level I only → Blocked");
        }
        // A glass bottle marks a fully blocked effect; a potion marks allowed and level-I-only
        // effects.
        return Text.item(from == 1 ? Material.GLASS_BOTTLE : Material.POTION,
                color + Text.pretty(type.getKey().getKey()), lore, false);
    }

    @Override
    protected void clickEntry(int index, InventoryClickEvent e) {
        if (!canEdit()) { noPermission(); return; }
        PotionEffectType type = effects.get(index);
        // Clicks cycle 0 → 2 → 1 → 0, following the lore order rather than numeric order. Any
        // stored value not handled by the first two cases, including unexpected ones, resets to 0.
        int next = switch (blockedFrom(type)) {
            case 0 -> 2;   // allowed → only Level I
            case 2 -> 1;   // Level I only → fully blocked
            default -> 0;  // fully blocked → allowed
        };
        plugin.features().setPotionBlock(type.getKey(), next);
    }

    @Override protected ItemStack infoItem() {
        return Text.item(Material.BREWING_STAND, "<gold>Potion Blocker",
                List.of("<gray>Blocked effects don't work from potions,",
                        "<gray>splash/lingering potions or tipped arrows.",
                        "<gray>Beacons are not affected."), false);
    }
    @Override protected Menu backMenu() { return new MainMenu(plugin, viewer); }
}
