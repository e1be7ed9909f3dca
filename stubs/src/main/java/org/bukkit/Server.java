// Stand-in for Paper's API (not the real server).
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.destroystokyo.paper.profile.PlayerProfile;

import io.papermc.paper.ban.BanListType;

import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Declares only a small set of server calls, with no implementation behind them, unlike Bukkit's
 * Server, which has many more and is backed by the running server.
 */
public interface Server {
    String getMinecraftVersion();

    Collection<? extends Player> getOnlinePlayers();

    int getMaxPlayers();

    Player getPlayer(UUID id);

    Player getPlayerExact(String name);

    OfflinePlayer getOfflinePlayer(String name);

    Set<OfflinePlayer> getBannedPlayers();

    <B extends BanList<E>, E> B getBanList(BanListType<B> type);

    List<World> getWorlds();

    Entity getEntity(UUID uuid);

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    ConsoleCommandSender getConsoleSender();

    boolean dispatchCommand(CommandSender sender, String commandLine);

    int broadcast(Component message);

    Inventory createInventory(InventoryHolder owner, int size, Component title);

    boolean addRecipe(Recipe recipe);

    Recipe getRecipe(NamespacedKey key);

    boolean removeRecipe(NamespacedKey key);

    ScoreboardManager getScoreboardManager();

    PlayerProfile createProfile(UUID uuid, String name);

    UnsafeValues getUnsafe();
}
