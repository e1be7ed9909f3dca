/*
 * Lets one player view and edit another online player's inventory through a 45-slot chest copy.
 * onCommand fills the copy from the target's storage, armour and off-hand, records it in the open
 * map against the target's UUID, and shows it to the sender. onClose only acts on inventories
 * found in that map: it hands items from the spare slots back to the viewer, then writes slots
 * 0-40 over the target's inventory. So a copy must be opened through onCommand before its close
 * does anything, and onTabComplete just suggests online names.
 */
package me.ixsafen.smptools.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.ixsafen.smptools.SMPTools;
import me.ixsafen.smptools.util.Text;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.jetbrains.annotations.NotNull;

/**
 * Opens a copy of an online player's inventory: slots 0-35 storage, 36-39 armour (boots first),
 * 40 off-hand. Edits are written back to the player when the copy is closed.
 */
public final class InvseeCommand implements TabExecutor, Listener {

    private final SMPTools plugin;
    /** Copies opened by this command, each mapped to the player it shows. */
    private final Map<Inventory, UUID> open = new HashMap<>();

    public InvseeCommand(SMPTools plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        // Only a Player can be shown an inventory, so other senders are refused; the pattern also
        // binds the sender as p for the openInventory call below.
        if (!(sender instanceof Player p)) {
            plugin.msg(sender, "<red>Only players can use this.");
            return true;
        }
        if (args.length == 0) {
            plugin.msg(sender, "<red>Usage: /" + label + " <player>");
            return true;
        }
        // Takes the whole name, not a prefix; a player who is offline gives null.
        Player target = Bukkit.getPlayerExact(args[0]);
        if (target == null) {
            plugin.msg(sender, "<red>That player isn't online.");
            return true;
        }
        // 45 slots are five rows of nine, room for 36 storage, 4 armour and 1 off-hand slot, which
        // leaves 41-44 spare. With a null holder the copy is not a Menu, so MenuListener does not
        // cancel clicks in it and it can be edited.
        Inventory inv = Bukkit.createInventory(null, 45, Text.c("<dark_gray>Inventory of " + target.getName()));
        PlayerInventory t = target.getInventory();
        ItemStack[] storage = t.getStorageContents();
        // A player's storage contents are the 36 main slots, filling 0-35 of the copy.
        for (int i = 0; i < storage.length; i++) inv.setItem(i, storage[i]);
        ItemStack[] armor = t.getArmorContents();
        // The four armour pieces land in 36-39 in the order getArmorContents returns them.
        for (int i = 0; i < armor.length; i++) inv.setItem(36 + i, armor[i]);
        inv.setItem(40, t.getItemInOffHand());
        // The copy itself is the key, so onClose can tell this command's inventories from any
        // other inventory being closed.
        open.put(inv, target.getUniqueId());
        p.openInventory(inv);
        return true;
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        // Removing rather than reading means a copy is written back at most once, and entries do
        // not pile up in the map.
        UUID id = open.remove(e.getInventory());
        if (id == null) return;
        // c holds 45 entries: 0-35 storage, 36-39 armour, 40 off-hand, 41-44 spare.
        ItemStack[] c = e.getInventory().getContents();
        // Slots 41-44 stand for none of the target's: what was put there goes back to the viewer.
        HumanEntity viewer = e.getPlayer();
        for (int i = 41; i < c.length; i++) {
            if (c[i] == null) continue;
            // addItem returns what did not fit; each leftover stack is dropped at the viewer's
            // feet, so nothing placed in a spare slot is lost.
            for (ItemStack rest : viewer.getInventory().addItem(c[i]).values())
                viewer.getWorld().dropItemNaturally(viewer.getLocation(), rest);
        }
        // The changes are lost when the target has logged out meanwhile.
        Player target = Bukkit.getPlayer(id);
        // The target is looked up again by UUID because they may have left since the copy was
        // opened.
        if (target == null) return;
        PlayerInventory t = target.getInventory();
        // The whole inventory is replaced, so anything the target changed in these slots while the
        // copy was open is overwritten by the copy's contents.
        t.setStorageContents(Arrays.copyOfRange(c, 0, 36));
        t.setArmorContents(Arrays.copyOfRange(c, 36, 40));
        t.setItemInOffHand(c[40]);
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        List<String> out = new ArrayList<>();
        // Only the first argument is completed, by a case-insensitive prefix: "st" offers "Steve".
        if (args.length == 1) {
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (p.getName().toLowerCase().startsWith(args[0].toLowerCase())) out.add(p.getName());
            }
        }
        return out;
    }
}
