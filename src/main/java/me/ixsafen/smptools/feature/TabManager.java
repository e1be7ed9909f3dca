package me.ixsafen.smptools.feature;

import me.ixsafen.smptools.Feature;
import me.ixsafen.smptools.SMPTools;
import me.ixsafen.smptools.util.Text;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Custom tab list header and footer, with placeholders filled in per player.
 */
public final class TabManager {

    private final SMPTools plugin;
    /** Whether the last update wrote a header/footer, so we can clear it when disabled. */
    private boolean wasOn;

    public TabManager(SMPTools plugin) {
        this.plugin = plugin;
    }

    public void start() {
        // Period comes from tab.update-ticks, default 20, and is floored at 1, so 0 or a negative
        // value runs every tick.
        long period = Math.max(1L, plugin.getConfig().getLong("tab.update-ticks", 20L));
        Bukkit.getScheduler().runTaskTimer(plugin, this::update, period, period);
    }

    /** Push an update right away. */
    public void refresh() {
        update();
    }

    /**
     * When the feature is off, the header and footer are cleared once on the on-to-off change.
     * After that nothing is sent while it stays off.
     */
    private void update() {
        boolean on = plugin.features().on(Feature.TAB);
        if (!on) {
            if (wasOn) {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    p.sendPlayerListHeaderAndFooter(Component.empty(), Component.empty());
                }
            }
            wasOn = false;
            return;
        }
        wasOn = true;

        // Config lines are joined with newlines; a missing list gives an empty header or footer.
        String header = String.join("\n", plugin.getConfig().getStringList("tab.header"));
        String footer = String.join("\n", plugin.getConfig().getStringList("tab.footer"));

        for (Player p : Bukkit.getOnlinePlayers()) {
            // Placeholders are filled for each player before the text is parsed.
            p.sendPlayerListHeaderAndFooter(
                    Text.c(Text.placeholders(header, p)),
                    Text.c(Text.placeholders(footer, p)));
        }
    }
}
