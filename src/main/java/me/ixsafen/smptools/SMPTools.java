/*
 * Entry point of the plugin. It builds the shared services, registers every listener and command
 * with the server, and pushes each feature's setting into live server state. onEnable creates
 * DataStore and FeatureManager before any feature object, because those objects reach back through
 * the plugin's accessors. It reads Paper settings before applyAll changes them, so onDisable can
 * restore them. applyFeature is the single place where a feature value becomes server state, at
 * startup, on reload and for single toggles. The started flag stops bulk re-applies from
 * broadcasting chat announcements.
 */
package me.ixsafen.smptools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ixsafen.smptools.command.InvseeCommand;
import me.ixsafen.smptools.command.SMPToolsCommand;
import me.ixsafen.smptools.command.WarnCommand;
import me.ixsafen.smptools.feature.CombatManager;
import me.ixsafen.smptools.feature.CooldownListener;
import me.ixsafen.smptools.feature.ItemRulesListener;
import me.ixsafen.smptools.feature.LifestealManager;
import me.ixsafen.smptools.feature.MiscListener;
import me.ixsafen.smptools.feature.PlayerRulesListener;
import me.ixsafen.smptools.feature.RecipeManager;
import me.ixsafen.smptools.feature.ScoreboardManager;
import me.ixsafen.smptools.feature.SitManager;
import me.ixsafen.smptools.feature.TabManager;
import me.ixsafen.smptools.feature.VillagerListener;
import me.ixsafen.smptools.feature.WorldRulesListener;
import me.ixsafen.smptools.gui.Menu;
import me.ixsafen.smptools.gui.MenuListener;
import me.ixsafen.smptools.util.Compat;
import me.ixsafen.smptools.util.PaperHook;
import me.ixsafen.smptools.util.Text;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class SMPTools extends JavaPlugin {

    public static final String PERM_ADMIN = "smptools.admin";
    public static final String PERM_BYPASS = "smptools.bypass";

    private FeatureManager features;
    private DataStore data;
    private CombatManager combat;
    private RecipeManager recipes;
    private TabManager tab;
    private ScoreboardManager scoreboard;
    private SitManager sit;
    private LifestealManager lifesteal;
    /**
     * Maps each Paper setting name to its value before this plugin changed it. It is filled once
     * in onEnable and written back in onDisable. A setting that PaperHook.get could not read has
     * no entry, so it is never restored.
     */
    private final Map<String, Boolean> paperOriginals = new HashMap<>();
    /**
     * False while applyAll runs at startup or reload, which lets applyFeature tell a bulk re-apply
     * apart from a single toggle.
     */
    private boolean started;

    @Override
    public void onEnable() {
        // saveDefaultConfig writes the bundled config only when no file exists. copyDefaults
        // followed by saveConfig then adds any missing keys to an existing file and keeps the
        // values already there.
        saveDefaultConfig();
        getConfig().options().copyDefaults(true);
        saveConfig();

        data = new DataStore(this);
        features = new FeatureManager(this);

        combat = new CombatManager(this);
        recipes = new RecipeManager(this);
        tab = new TabManager(this);
        scoreboard = new ScoreboardManager(this);
        sit = new SitManager(this);

        register(new MenuListener());
        register(combat);
        register(sit);
        register(new WorldRulesListener(this));
        register(new ItemRulesListener(this));
        register(new PlayerRulesListener(this));
        register(new VillagerListener(this));
        lifesteal = new LifestealManager(this);
        register(lifesteal);
        // One LifestealManager instance acts as both a listener and the withdrawheart executor, so
        // both share its state.
        command("withdrawheart", lifesteal);
        register(new MiscListener(this));
        register(new CooldownListener(this));
        register(scoreboard);
        command("smptools", new SMPToolsCommand(this));

        // One WarnCommand instance handles all three command names.
        WarnCommand warn = new WarnCommand(this);
        command("warn", warn);
        command("warns", warn);
        command("clearwarns", warn);

        InvseeCommand invsee = new InvseeCommand(this);
        command("invsee", invsee);
        register(invsee);

        // The list is copied because List.of is immutable and one more field is appended. This
        // snapshot must be taken before applyAll below, or the recorded values would already be
        // the plugin's own.
        List<String> paperFields = new ArrayList<>(List.of(PaperHook.STRING_DUPE_FIELDS));
        paperFields.add(PaperHook.ATTRIBUTE_SWAP_FIELD);
        for (String field : paperFields) {
            Boolean value = PaperHook.get(field);
            if (value != null)
                paperOriginals.put(field, value);
        }

        // started is still false here, so the CHAT case stays silent on boot.
        applyAll();
        started = true;
        // combat.start also loads saved protection for players who are already online, which
        // covers enabling while people are connected.
        combat.start();
        tab.start();
        scoreboard.start();
        sit.start();

        // Autosave every 1200 ticks, which is 60 s at the normal 20 ticks per second. The first
        // run comes one minute after enable.
        Bukkit.getScheduler().runTaskTimer(this, data::save, 20L * 60, 20L * 60);
        getLogger().info("SMPTools enabled");
    }

    @Override
    public void onDisable() {
        // Each field is null-checked because onEnable may have thrown before assigning it.
        // combat.saveAll must run before data.save, or the remaining protection seconds would not
        // reach the saved file.
        if (sit != null)
            sit.removeAll();
        if (combat != null)
            combat.saveAll();
        if (recipes != null)
            recipes.removeAll();
        // Writes each captured Paper value back, undoing what ATTRIBUTE_SWAP and STRING_DUPER
        // changed.
        paperOriginals.forEach(PaperHook::set);
        if (data != null)
            data.save();
    }

    public static final String DISCORD = "https://discord.example/invite";

    public void sendDiscord(CommandSender to) {
        to.sendMessage(Text.c("<gray>Support & updates: "
                + "<click:open_url:'" + DISCORD + "'>"
                + "<hover:show_text:'<gray>Click to open'><#5865F2><u>" + DISCORD + "</u></hover>"
                + "</click>"));
    }

    private void register(Listener listener) {
        getServer().getPluginManager().registerEvents(listener, this);
    }

    /**
     * A name that getCommand cannot resolve, meaning one not declared for this plugin, is skipped
     * silently instead of throwing.
     */
    private void command(String name, TabExecutor executor) {
        PluginCommand cmd = getCommand(name);
        if (cmd == null)
            return;
        cmd.setExecutor(executor);
        cmd.setTabCompleter(executor);
    }

    /**
     * Re-reads config and feature values, then re-applies everything with started cleared so CHAT
     * does not broadcast. It ends by redrawing open menus so they show the new values.
     */
    public void reload() {
        reloadConfig();
        features.load();
        started = false;
        applyAll();
        started = true;
        refreshMenus();
    }

    /** Re-applies every feature's server state from scratch. */
    private void applyAll() {
        for (Feature f : Feature.values())
            applyFeature(f);
    }

    /**
     * Turns one feature's current value into server state. A feature with no case falls to default
     * and changes nothing here.
     */
    public void applyFeature(Feature f) {
        switch (f) {
            // The three recipe features share one recipes.apply call, so applyAll runs apply once
            // per recipe feature.
            case EZ_GAPS, EZ_COBWEB, EZ_ANVIL -> recipes.apply();
            case ATTRIBUTE_SWAP -> {
                // The Paper flag is the inverse of the feature: with ATTRIBUTE_SWAP on,
                // updateEquipmentOnPlayerActions is set to false. A false return from set only
                // logs a warning; the feature value stays as it is.
                if (f.isAvailable() && !PaperHook.set(PaperHook.ATTRIBUTE_SWAP_FIELD, !features.on(f)))
                    getLogger().warning("Could not change Paper's attribute swap setting.");
            }
            case STRING_DUPER -> {
                // Acts only on versions before 1.21.2 and does nothing on later ones. setAll
                // writes the feature value to every field in STRING_DUPE_FIELDS.
                if (Compat.versionBefore(1, 21, 2)
                        && !PaperHook.setAll(features.on(f), PaperHook.STRING_DUPE_FIELDS))
                    getLogger().warning("Could not change Paper's string dupe setting.");
            }
            case TAB -> tab.refresh();
            case CHAT -> {
                // Announces only real toggles made after startup; during applyAll, started is
                // false.
                if (started)
                    broadcast(features.on(f) ? "<green>Chat is open again." : "<red>Chat has been muted.");
            }
            // Resends each online player's command tree so it reflects the new LIFESTEAL state.
            case LIFESTEAL -> Bukkit.getOnlinePlayers().forEach(Player::updateCommands);
            case SCOREBOARD -> scoreboard.refresh();
            default -> {
            }
        }
    }

    public void refreshMenus() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Only inventories whose holder is a Menu are redrawn; other open inventories are left
            // alone.
            if (p.getOpenInventory().getTopInventory().getHolder() instanceof Menu menu)
                menu.render();
        }
    }

    public void msg(CommandSender to, String miniMessage) {
        // The prefix is read from config on every call, so a reload takes effect at once.
        to.sendMessage(Text.c(getConfig().getString("prefix", "") + miniMessage));
    }

    public void broadcast(String miniMessage) {
        Bukkit.broadcast(Text.c(getConfig().getString("prefix", "") + miniMessage));
    }

    // ---------- accessors ----------
    public FeatureManager features() {
        return features;
    }

    public DataStore data() {
        return data;
    }

    public CombatManager combat() {
        return combat;
    }

    public LifestealManager lifesteal() {
        return lifesteal;
    }
}
