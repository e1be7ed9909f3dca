// Stand-in for the Paper server (not the real server): inventories, the player's inventory, a crafting grid and open views.
package standin;

import java.util.Arrays;
import java.util.HashMap;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.Recipe;

public final class Inventories {
    private Inventories() {
    }

    /** A plain inventory: a row of slots. A stack whose amount reached 0 reads as empty. */
    public static class Inv implements Inventory {
        final ItemStack[] slots;
        private final InventoryHolder holder;
        public final Component title;

        public Inv(InventoryHolder holder, int size, Component title) {
            this.holder = holder;
            this.slots = new ItemStack[size];
            this.title = title;
        }

        @Override
        public int getSize() {
            return slots.length;
        }

        @Override
        public ItemStack getItem(int index) {
            if (slots[index] != null && (slots[index].getAmount() <= 0 || slots[index].getType().isAir()))
                slots[index] = null;
            return slots[index];
        }

        @Override
        public void setItem(int index, ItemStack item) {
            slots[index] = item == null ? null : item.clone();
        }

        /** The slots that addItem fills, in order. */
        int addableSlots() {
            return slots.length;
        }

        @Override
        public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
            HashMap<Integer, ItemStack> left = new HashMap<>();
            for (int i = 0; i < items.length; i++) {
                int amount = items[i].getAmount();
                for (int pass = 0; pass < 2 && amount > 0; pass++) {
                    for (int s = 0; s < addableSlots() && amount > 0; s++) {
                        ItemStack in = getItem(s);
                        int max = items[i].getMaxStackSize();
                        if (pass == 0 && in != null && in.isSimilar(items[i]) && in.getAmount() < max) {
                            int add = Math.min(amount, max - in.getAmount());
                            in.setAmount(in.getAmount() + add);
                            amount -= add;
                        } else if (pass == 1 && in == null) {
                            ItemStack put = items[i].clone();
                            put.setAmount(Math.min(amount, max));
                            slots[s] = put;
                            amount -= put.getAmount();
                        }
                    }
                }
                if (amount > 0) {
                    ItemStack rest = items[i].clone();
                    rest.setAmount(amount);
                    left.put(i, rest);
                }
            }
            return left;
        }

        @Override
        public ItemStack[] getContents() {
            ItemStack[] out = new ItemStack[slots.length];
            for (int i = 0; i < slots.length; i++)
                out[i] = getItem(i);
            return out;
        }

        @Override
        public void clear() {
            Arrays.fill(slots, null);
        }

        @Override
        public InventoryHolder getHolder() {
            return holder;
        }
    }

    /** 0-8 hotbar, 9-35 storage, 36-39 boots, leggings, chestplate, helmet, 40 off-hand. */
    public static final class PlayerInv extends Inv implements PlayerInventory {
        private final HumanEntity owner;

        PlayerInv(HumanEntity owner) {
            super(null, 41, Component.text("Inventory"));
            this.owner = owner;
        }

        @Override
        int addableSlots() {
            return 36;
        }

        private ItemStack[] range(int from, int to) {
            return Arrays.copyOfRange(getContents(), from, to);
        }

        private void fill(int from, ItemStack[] items) {
            for (int i = 0; i < items.length; i++)
                setItem(from + i, items[i]);
        }

        @Override
        public ItemStack[] getArmorContents() {
            return range(36, 40);
        }

        @Override
        public void setArmorContents(ItemStack[] items) {
            // A shorter array leaves the remaining armour slots as they were, and a longer one
            // spills into the off-hand slot and then fails on the array bound; Bukkit empties the
            // slots it is not given and rejects more than four items.
            fill(36, items);
        }

        @Override
        public ItemStack[] getStorageContents() {
            return range(0, 36);
        }

        @Override
        public void setStorageContents(ItemStack[] items) {
            // Likewise, a shorter array keeps the later storage slots and a longer one overwrites
            // armour and off-hand; Bukkit clears the unfilled slots and rejects more than 36
            // items.
            fill(0, items);
        }

        private static int slot(EquipmentSlot slot) {
            return switch (slot) {
                case HAND -> 0;
                case OFF_HAND -> 40;
                case FEET -> 36;
                case LEGS -> 37;
                case CHEST -> 38;
                case HEAD -> 39;
            };
        }

        @Override
        public ItemStack getItem(EquipmentSlot slot) {
            ItemStack item = getItem(slot(slot));
            return item == null ? new ItemStack(org.bukkit.Material.AIR) : item;
        }

        @Override
        public void setItem(EquipmentSlot slot, ItemStack item) {
            setItem(slot(slot), item);
        }

        @Override
        public ItemStack getItemInMainHand() {
            return getItem(EquipmentSlot.HAND);
        }

        @Override
        public void setItemInMainHand(ItemStack item) {
            setItem(EquipmentSlot.HAND, item);
        }

        @Override
        public ItemStack getItemInOffHand() {
            return getItem(EquipmentSlot.OFF_HAND);
        }

        @Override
        public void setItemInOffHand(ItemStack item) {
            setItem(EquipmentSlot.OFF_HAND, item);
        }

        @Override
        public HumanEntity getHolder() {
            return owner;
        }
    }

    /** Slot 0 is the result, 1-9 the grid. */
    public static final class CraftingInv extends Inv implements CraftingInventory {
        Recipe recipe;

        CraftingInv(InventoryHolder holder) {
            super(holder, 10, Component.text("Crafting"));
        }

        @Override
        public ItemStack getResult() {
            return getItem(0);
        }

        @Override
        public void setResult(ItemStack result) {
            setItem(0, result);
        }

        @Override
        public ItemStack[] getMatrix() {
            return Arrays.copyOfRange(getContents(), 1, 10);
        }

        @Override
        public Recipe getRecipe() {
            return recipe;
        }
    }

    /** What a player has open: a top inventory over their own. */
    public static final class View implements InventoryView {
        private final Inventory top;
        private final PlayerInv bottom;
        private ItemStack cursor;

        View(Inventory top, PlayerInv bottom) {
            this.top = top;
            this.bottom = bottom;
        }

        @Override
        public Inventory getTopInventory() {
            return top;
        }

        @Override
        public Inventory getBottomInventory() {
            return bottom;
        }

        @Override
        public HumanEntity getPlayer() {
            return bottom.getHolder();
        }

        @Override
        public ItemStack getCursor() {
            return cursor;
        }

        @Override
        public void setCursor(ItemStack item) {
            cursor = item;
        }
    }
}
