// Stand-in for the Paper server (not the real server): item metadata: name, lore, glint, enchantments, stored enchantments, skull owner, data.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.destroystokyo.paper.profile.PlayerProfile;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public final class ItemMetas {
    private ItemMetas() {
    }

    public static ItemMeta create(Material type) {
        // AIR gets a plain Meta here, whereas Bukkit's item factory gives null metadata for AIR.
        return switch (type) {
            case PLAYER_HEAD -> new Skull();
            case ENCHANTED_BOOK -> new Book();
            default -> new Meta();
        };
    }

    public static boolean same(ItemMeta a, ItemMeta b) {
        return Objects.equals(a, b);
    }

    public static class Meta implements ItemMeta {
        Component displayName;
        List<Component> lore;
        Boolean glint;
        Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
        Map<Enchantment, Integer> stored = new LinkedHashMap<>();
        PlayerProfile profile;
        OfflinePlayer owner;
        Pdc pdc = new Pdc();

        @Override
        public Component displayName() {
            return displayName;
        }

        @Override
        public void displayName(Component displayName) {
            this.displayName = displayName;
        }

        @Override
        public List<Component> lore() {
            return lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        public void lore(List<? extends Component> lore) {
            this.lore = lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        public void setEnchantmentGlintOverride(Boolean override) {
            glint = override;
        }

        @Override
        public Map<Enchantment, Integer> getEnchants() {
            return new LinkedHashMap<>(enchants);
        }

        @Override
        public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
            return put(enchants, ench, level, ignoreLevelRestriction);
        }

        static boolean put(Map<Enchantment, Integer> into, Enchantment ench, int level, boolean ignoreLevelRestriction) {
            // Only the maximum is checked, so a level of 0 or below is stored; Bukkit's addEnchant
            // also rejects levels under the enchantment's start level unless the restriction is
            // ignored.
            if (!ignoreLevelRestriction && level > ench.getMaxLevel())
                return false;
            return !Objects.equals(into.put(ench, level), level);
        }

        @Override
        public boolean removeEnchant(Enchantment ench) {
            return enchants.remove(ench) != null;
        }

        @Override
        public Pdc getPersistentDataContainer() {
            return pdc;
        }

        @Override
        public Meta clone() {
            try {
                Meta copy = (Meta) super.clone();
                copy.lore = lore == null ? null : new ArrayList<>(lore);
                copy.enchants = new LinkedHashMap<>(enchants);
                copy.stored = new LinkedHashMap<>(stored);
                copy.pdc = pdc.copy();
                return copy;
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Meta m && m.getClass() == getClass() && Objects.equals(m.displayName, displayName)
                    && Objects.equals(m.lore, lore) && Objects.equals(m.glint, glint) && m.enchants.equals(enchants)
                    && m.stored.equals(stored) && Objects.equals(m.profile, profile) && m.pdc.equals(pdc);
        }

        @Override
        public int hashCode() {
            return Objects.hash(displayName, enchants);
        }
    }

    public static final class Book extends Meta implements EnchantmentStorageMeta {
        @Override
        public Map<Enchantment, Integer> getStoredEnchants() {
            return new LinkedHashMap<>(stored);
        }

        @Override
        public boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
            return put(stored, ench, level, ignoreLevelRestriction);
        }

        @Override
        public boolean removeStoredEnchant(Enchantment ench) {
            return stored.remove(ench) != null;
        }
    }

    public static final class Skull extends Meta implements SkullMeta {
        @Override
        public PlayerProfile getPlayerProfile() {
            return profile;
        }

        @Override
        public void setPlayerProfile(PlayerProfile profile) {
            this.profile = profile;
            owner = null;
        }

        @Override
        public OfflinePlayer getOwningPlayer() {
            return owner;
        }

        @Override
        public boolean setOwningPlayer(OfflinePlayer owner) {
            this.owner = owner;
            profile = owner == null ? null : owner.getPlayerProfile();
            return true;
        }
    }
}
