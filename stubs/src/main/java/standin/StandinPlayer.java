// Stand-in for the Paper server (not the real server): a player: name, permissions, game mode, inventory, open view, cooldowns and what it was sent.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.destroystokyo.paper.profile.PlayerProfile;

import io.papermc.paper.event.player.AsyncChatEvent;

import net.kyori.adventure.text.Component;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

/**
 * The UUID is derived from the name, as on an offline-mode server. chat, click, craft and respawn
 * play the client's part and fire events through the server's plugin manager.
 */
public final class StandinPlayer extends StandinLiving implements Player {
    private final String name;
    private final StandinProfile profile;
    private final Inventories.PlayerInv inventory = new Inventories.PlayerInv(this);
    private final Inventories.View ownView = new Inventories.View(new Inventories.CraftingInv(this), inventory);
    private Inventories.View view = ownView;
    private final Map<Material, Integer> cooldowns = new HashMap<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    boolean online;
    boolean playedBefore;
    private boolean dead;
    private boolean sneaking;
    private boolean sleeping;
    private Location respawnLocation;
    private Scoreboard scoreboard;
    public Component header = Component.empty();
    public Component footer = Component.empty();
    /** The command names last sent to the client. */
    public Collection<String> sentCommands = List.of();

    StandinPlayer(String name) {
        super(EntityType.PLAYER, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()));
        this.name = name;
        this.profile = new StandinProfile(getUniqueId(), name);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean isValid() {
        return online && !dead;
    }

    @Override
    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    @Override
    public PlayerProfile getPlayerProfile() {
        return profile;
    }

    @Override
    public boolean isBanned() {
        return StandinServer.get().bans.isBanned(profile);
    }

    @Override
    public void sendPlayerListHeaderAndFooter(Component header, Component footer) {
        this.header = header;
        this.footer = footer;
    }

    // ---- what the client does ----

    /** Types a line: a command when it starts with '/', otherwise chat. */
    public void chat(String text) {
        if (text.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, text);
            StandinServer.get().getPluginManager().callEvent(event);
            if (!event.isCancelled())
                StandinServer.get().dispatchCommand(this, event.getMessage().substring(1));
            return;
        }
        AsyncChatEvent event = new AsyncChatEvent(false, this, Component.text(text));
        StandinServer.get().getPluginManager().callEvent(event);
        if (!event.isCancelled())
            StandinServer.get().broadcast(Component.text("<" + name + "> " + text));
    }

    /** Clicks a raw slot of the open view; unless a plugin cancels it, the cursor and the slot swap. */
    public InventoryClickEvent click(int rawSlot, ClickType click) {
        Inventories.View v = view;
        InventoryClickEvent event = new InventoryClickEvent(v, rawSlot, click, -1);
        StandinServer.get().getPluginManager().callEvent(event);
        Inventory inv = event.getClickedInventory();
        if (!event.isCancelled() && inv != null && view == v) {
            int slot = event.getSlot();
            ItemStack held = v.getCursor();
            // Every click type swaps cursor and slot here, while Paper moves items by click type,
            // for example shift-clicks to the other inventory.
            v.setCursor(inv.getItem(slot));
            inv.setItem(slot, held);
        }
        return event;
    }

    /** Lays items in the crafting grid (row by row, up to 9) and returns what the result slot shows. */
    public ItemStack craft(ItemStack... grid) {
        Inventories.CraftingInv table = new Inventories.CraftingInv(this);
        for (int i = 0; i < grid.length; i++)
            table.setItem(i + 1, grid[i]);
        table.recipe = StandinServer.get().recipes.match(table.getMatrix());
        table.setResult(table.recipe == null ? null : table.recipe.getResult());
        openView(new Inventories.View(table, inventory));
        StandinServer.get().getPluginManager().callEvent(new PrepareItemCraftEvent(view));
        return table.getResult();
    }

    public void respawn() {
        if (!dead)
            return;
        Location at = respawnLocation != null ? respawnLocation : StandinServer.get().getWorlds().get(0).getSpawnLocation();
        dead = false;
        setHealth(Double.MAX_VALUE);
        teleport(at);
        // The event comes after the teleport and its respawn location is ignored, while Paper
        // fires it first and moves the player to the location a listener sets.
        StandinServer.get().getPluginManager().callEvent(new PlayerRespawnEvent(this));
    }

    public boolean isDead() {
        return dead;
    }

    public void setSleeping(boolean sleeping) {
        this.sleeping = sleeping;
    }

    @Override
    void die() {
        if (dead)
            return;
        dead = true;
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack item : inventory.getContents())
            if (item != null)
                drops.add(item.clone());
        PlayerDeathEvent event = new PlayerDeathEvent(this, drops, 0);
        StandinServer.get().getPluginManager().callEvent(event);
        if (!event.getKeepInventory())
            inventory.clear();
        for (ItemStack drop : event.getDrops())
            getWorld().dropItemNaturally(getLocation(), drop);
        setKiller(null);
    }

    // ---- Player ----

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView getOpenInventory() {
        return view;
    }

    private void openView(Inventories.View next) {
        closeInventory();
        view = next;
    }

    @Override
    public InventoryView openInventory(Inventory top) {
        openView(new Inventories.View(top, inventory));
        return view;
    }

    @Override
    public void closeInventory() {
        if (view == ownView)
            return;
        InventoryView closing = view;
        view = ownView;
        StandinServer.get().getPluginManager().callEvent(new InventoryCloseEvent(closing));
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    @Override
    public boolean isSleeping() {
        return sleeping;
    }

    @Override
    public int getCooldown(Material material) {
        // Cooldowns never count down here, while Paper lowers them each tick until they end.
        return cooldowns.getOrDefault(material, 0);
    }

    @Override
    public void setCooldown(Material material, int ticks) {
        cooldowns.put(material, ticks);
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    @Override
    public void setSneaking(boolean sneak) {
        sneaking = sneak;
    }

    @Override
    public Location getRespawnLocation() {
        return respawnLocation == null ? null : respawnLocation.clone();
    }

    public void setRespawnLocation(Location location) {
        respawnLocation = location;
    }

    @Override
    public void kick(Component message) {
        // The reason arrives as a chat message; Paper shows it on the disconnect screen.
        sendMessage(message);
        StandinServer.get().quit(this, PlayerQuitEvent.QuitReason.KICKED);
    }

    @Override
    public int getPing() {
        return 0;
    }

    @Override
    public void updateCommands() {
        PlayerCommandSendEvent event = new PlayerCommandSendEvent(this, StandinServer.get().commands.namesFor(this));
        StandinServer.get().getPluginManager().callEvent(event);
        sentCommands = event.getCommands();
    }

    @Override
    public Scoreboard getScoreboard() {
        return scoreboard != null ? scoreboard : StandinServer.get().getScoreboardManager().getMainScoreboard();
    }

    @Override
    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }
}
