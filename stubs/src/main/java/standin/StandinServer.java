// Stand-in for the Paper server (not the real server): one small in-memory server that loads the plugin named by plugin.yml on the classpath.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import com.destroystokyo.paper.profile.PlayerProfile;

import io.papermc.paper.ban.BanListType;

import net.kyori.adventure.text.Component;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.UnsafeValues;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Only one instance is current at a time: the constructor makes it current and Bukkit's server,
 * then reloads the players listed in players.txt as offline players who have played before.
 * Players are kept by UUID for the life of the server and go on and off line through join and
 * quit.
 */
public final class StandinServer implements Server {
    private static StandinServer current;

    private final File root;
    private final Scheduler scheduler = new Scheduler();
    private final Events events = new Events();
    private final Console console = new Console();
    private final Boards boards = new Boards();
    private final UnsafeValues unsafe = new StandinVillager.Unsafe();
    private final List<World> worlds = List.of(new StandinWorld("world", World.Environment.NORMAL),
            new StandinWorld("world_nether", World.Environment.NETHER),
            new StandinWorld("world_the_end", World.Environment.THE_END));
    private final Map<UUID, StandinPlayer> known = new LinkedHashMap<>();
    final List<Entity> entities = new ArrayList<>();
    final Commands commands = new Commands();
    final Recipes recipes = new Recipes();
    final Bans bans = new Bans();
    private String minecraftVersion = "1.21.4";
    private String loadingPlugin;
    private Plugin plugin;
    /** Where every message sent to anyone is echoed as "[receiver] text"; none by default. */
    public Consumer<String> out;

    /** Starts a server whose plugins folder lies under root, and makes it the one Bukkit serves. */
    public StandinServer(File root) {
        this.root = root;
        current = this;
        Bukkit.setServer(this);
        try {
            if (playersFile().exists())
                for (String name : Files.readAllLines(playersFile().toPath())) {
                    StandinPlayer p = (StandinPlayer) getOfflinePlayer(name);
                    p.playedBefore = true;
                    p.teleport(worlds.get(0).getSpawnLocation());
                }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The names of the players who have joined, one a line, kept across restarts. */
    private File playersFile() {
        return new File(root, "players.txt");
    }

    public static StandinServer get() {
        return current;
    }

    public File getPluginsFolder() {
        return new File(root, "plugins");
    }

    public String loadingPluginName() {
        return loadingPlugin;
    }

    void echo(String receiver, String text) {
        if (out != null)
            out.accept("[" + receiver + "] " + text);
    }

    public void setMinecraftVersion(String version) {
        minecraftVersion = version;
    }

    /** Reads plugin.yml from the classpath, creates the main class, registers its commands and enables it. */
    public Plugin loadPlugin() {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            YamlConfiguration yml = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
            loadingPlugin = yml.getString("name");
            plugin = (Plugin) Class.forName(yml.getString("main")).getDeclaredConstructor().newInstance();
            ConfigurationSection section = yml.getConfigurationSection("commands");
            if (section != null)
                for (String name : section.getKeys(false))
                    commands.register(plugin, name, section.getString(name + ".permission"), section.getString(name + ".usage"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        plugin.onEnable();
        return plugin;
    }

    /** Disables the plugin with the players still online, then takes them off unseen by it, as a server stopping does; once only. */
    public void shutdown() {
        if (plugin == null)
            return;
        plugin.onDisable();
        getOnlinePlayers().forEach(p -> p.online = false);
        plugin = null;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /** The online player of that name, joining them first when they are not online. */
    public StandinPlayer player(String name) {
        StandinPlayer p = (StandinPlayer) getPlayerExact(name);
        return p != null ? p : join(name);
    }

    /** Lets a player join by name; a banned player is refused and null returned. */
    public StandinPlayer join(String name) {
        StandinPlayer p = (StandinPlayer) getOfflinePlayer(name);
        if (p.isBanned()) {
            echo(name, "refused: banned");
            return null;
        }
        if (!p.hasPlayedBefore()) {
            p.teleport(worlds.get(0).getSpawnLocation());
            try {
                root.mkdirs();
                Files.writeString(playersFile().toPath(), p.getName() + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        p.online = true;
        // Only the join event fires; Paper fires login events before it, which no listener here
        // sees.
        events.callEvent(new PlayerJoinEvent(p));
        p.playedBefore = true;
        p.updateCommands();
        return p;
    }

    public void quit(StandinPlayer p) {
        quit(p, PlayerQuitEvent.QuitReason.DISCONNECTED);
    }

    void quit(StandinPlayer p, PlayerQuitEvent.QuitReason reason) {
        if (!p.online)
            return;
        events.callEvent(new PlayerQuitEvent(p, reason));
        p.closeInventory();
        p.online = false;
    }

    List<Entity> allEntities() {
        List<Entity> all = new ArrayList<>(entities);
        all.addAll(getOnlinePlayers());
        return all;
    }

    // ---- Server ----

    @Override
    public String getMinecraftVersion() {
        return minecraftVersion;
    }

    @Override
    public Collection<StandinPlayer> getOnlinePlayers() {
        return known.values().stream().filter(p -> p.online).toList();
    }

    @Override
    public int getMaxPlayers() {
        // Fixed at 20, where Paper reads the limit from its configuration.
        return 20;
    }

    @Override
    public Player getPlayer(UUID id) {
        StandinPlayer p = known.get(id);
        return p != null && p.online ? p : null;
    }

    @Override
    public Player getPlayerExact(String name) {
        return getOnlinePlayers().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        for (StandinPlayer p : known.values())
            if (p.getName().equalsIgnoreCase(name))
                return p;
        StandinPlayer p = new StandinPlayer(name);
        known.put(p.getUniqueId(), p);
        return p;
    }

    @Override
    public Set<OfflinePlayer> getBannedPlayers() {
        Set<OfflinePlayer> out = new LinkedHashSet<>();
        for (StandinPlayer p : known.values())
            if (p.isBanned())
                out.add(p);
        return out;
    }

    @Override
    public <B extends BanList<E>, E> B getBanList(BanListType<B> type) {
        // Every ban list type gets the same object, where Paper keeps separate profile and IP
        // lists.
        return type.typeClass().cast(bans);
    }

    @Override
    public List<World> getWorlds() {
        return worlds;
    }

    @Override
    public Entity getEntity(UUID uuid) {
        return allEntities().stream().filter(e -> e.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    @Override
    public Events getPluginManager() {
        return events;
    }

    @Override
    public Scheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Console getConsoleSender() {
        return console;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        return commands.dispatch(sender, commandLine);
    }

    @Override
    public int broadcast(Component message) {
        Collection<StandinPlayer> players = getOnlinePlayers();
        players.forEach(p -> p.sendMessage(message));
        console.sendMessage(message);
        return players.size();
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, Component title) {
        return new Inventories.Inv(owner, size, title);
    }

    @Override
    public boolean addRecipe(Recipe recipe) {
        return recipes.add(recipe);
    }

    @Override
    public Recipe getRecipe(NamespacedKey key) {
        return recipes.byKey.get(key);
    }

    @Override
    public boolean removeRecipe(NamespacedKey key) {
        return recipes.byKey.remove(key) != null;
    }

    @Override
    public ScoreboardManager getScoreboardManager() {
        return boards;
    }

    @Override
    public PlayerProfile createProfile(UUID uuid, String name) {
        return new StandinProfile(uuid, name);
    }

    @Override
    public UnsafeValues getUnsafe() {
        return unsafe;
    }
}
