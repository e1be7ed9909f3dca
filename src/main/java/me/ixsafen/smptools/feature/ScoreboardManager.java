package me.ixsafen.smptools.feature;

import java.util.List;

import me.ixsafen.smptools.Feature;
import me.ixsafen.smptools.SMPTools;
import me.ixsafen.smptools.util.Text;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Sidebar scoreboard from scoreboard.title and scoreboard.lines, with placeholders filled in per
 * player. Each player gets a scoreboard of their own while the feature is on.
 */
public final class ScoreboardManager implements Listener {

    private static final String OBJECTIVE = "smptools";

    private final SMPTools plugin;
    /** Whether the last update showed the sidebar, so the main scoreboard is given back once. */
    private boolean wasOn;

    public ScoreboardManager(SMPTools plugin) {
        this.plugin = plugin;
    }

    public void start() {
        long period = Math.max(1L, plugin.getConfig().getLong("scoreboard.update-ticks", 20L));
        Bukkit.getScheduler().runTaskTimer(plugin, this::update, period, period);
    }

    /** Push an update right away. */
    public void refresh() {
        update();
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        if (plugin.features().on(Feature.SCOREBOARD)) show(e.getPlayer());
    }

    private void update() {
        if (!plugin.features().on(Feature.SCOREBOARD)) {
            if (wasOn) {
                for (Player p : Bukkit.getOnlinePlayers())
                    p.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
            }
            wasOn = false;
            return;
        }
        wasOn = true;
        for (Player p : Bukkit.getOnlinePlayers()) show(p);
    }

    /** Rebuilds the player's sidebar; lines get scores n..1 so they show top to bottom. */
    private void show(Player p) {
        Scoreboard board = p.getScoreboard();
        if (board == Bukkit.getScoreboardManager().getMainScoreboard()) {
            board = Bukkit.getScoreboardManager().getNewScoreboard();
            p.setScoreboard(board);
        }
        Objective old = board.getObjective(OBJECTIVE);
        if (old != null) old.unregister();
        Objective obj = board.registerNewObjective(OBJECTIVE, Criteria.DUMMY,
                Text.c(Text.placeholders(plugin.getConfig().getString("scoreboard.title", ""), p)));
        obj.setDisplaySlot(DisplaySlot.SIDEBAR);
        List<String> lines = plugin.getConfig().getStringList("scoreboard.lines");
        for (int i = 0; i < lines.size(); i++) {
            // The entry only has to be unique; the custom name is what the sidebar shows.
            Score score = obj.getScore("line" + i);
            score.setScore(lines.size() - i);
            score.customName(Text.c(Text.placeholders(lines.get(i), p)));
        }
    }
}
