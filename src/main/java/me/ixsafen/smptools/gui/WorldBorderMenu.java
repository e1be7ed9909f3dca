/*
 * A five-entry inventory menu that edits the world border settings stored under the
 * "world-border." config path and pushes them to live worlds. Every edit writes the config, saves
 * it and redraws the menu, so the stored values are the only state shared between clicks. Apply
 * reads those values and sets the borders, then broadcasts the result. Only viewers for whom
 * canEdit() is true can change anything; others see read-only lore.
 */
package me.ixsafen.smptools.gui;

import java.util.List;
import java.util.Locale;

import me.ixsafen.smptools.SMPTools;
import me.ixsafen.smptools.util.Text;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * The world border menu. Sets a square border on the loaded worlds:
 *
 * <ul>
 *   <li>The Overworld uses the configured size and centre directly.</li>
 *   <li>The Nether, if enabled, uses an eighth of both - one Nether block equals eight
 *       Overworld blocks, so a 10,000-block Overworld border is a 1,250-block
 *       Nether border.</li>
 *   <li>Other worlds are left untouched.</li>
 * </ul>
 */
public final class WorldBorderMenu extends Menu {

    /**
     * Slot indices for the five entries that entryCount() reports; APPLY is never matched
     * directly, because both switches send any other slot to their default branch.
     */
    private static final int SIZE = 0;
    private static final int TIME = 1;
    private static final int CENTER = 2;
    private static final int NETHER = 3;
    private static final int APPLY = 4;

    private static final String CONFIG_PATH = "world-border.";

    public WorldBorderMenu(SMPTools plugin, Player viewer) {
        super(plugin, viewer, "<dark_gray>World Border");
    }

    private FileConfiguration cfg() { return plugin.getConfig(); }
    /**
     * Clamped when read, so a stored size of 5 is shown and applied as 16; a missing key gives
     * 10,000.
     */
    private int size() { return Math.max(16, cfg().getInt(CONFIG_PATH + "size", 10_000)); }
    /**
     * Seconds of border movement; a negative stored value is read as 0, which means the border
     * changes instantly.
     */
    private int time() { return Math.max(0, cfg().getInt(CONFIG_PATH + "time", 0)); }
    private double cx() { return cfg().getDouble(CONFIG_PATH + "center-x", 0); }
    private double cz() { return cfg().getDouble(CONFIG_PATH + "center-z", 0); }
    private boolean nether() { return cfg().getBoolean(CONFIG_PATH + "nether", true); }

    /**
     * Every change is saved to disk and the menu redrawn straight away, so nothing is held back
     * until Apply.
     */
    private void set(String key, Object value) {
        cfg().set(CONFIG_PATH + key, value);
        plugin.saveConfig();
        render();
    }

    @Override
    protected int entryCount() { return 5; }

    @Override
    protected ItemStack entry(int slot) {
        // Decides only the lore text; clickEntry checks permission again on its own.
        boolean edit = canEdit();
        return switch (slot) {
            case SIZE -> Text.item(Material.MAP, "<aqua>Size: <white>" + size() + " blocks", edit
                    ? List.of("<gray>Width of the border, side to side.", "",
                    "<yellow>Left-click: <white>+100  <yellow>Right-click: <white>-100",
                    "<yellow>Shift-click: <white>\u00b11000")
                    : List.of("<dark_gray>View only"), false);
            case TIME -> Text.item(Material.CLOCK, "<aqua>Move time: <white>"
                            + (time() == 0 ? "instant" : Text.formatTime(time())),
                    edit ? List.of("<gray>How long the border takes to shrink or grow",
                            "<gray>to the new size. Good for events.", "",
                            "<yellow>Left-click: <white>+10s  <yellow>Right-click: <white>-10s",
                            "<yellow>Shift-click: <white>\u00b11m")
                            : List.of("<dark_gray>View only"), false);
            case CENTER -> Text.item(Material.COMPASS, "<aqua>Center: <white>" + (int) cx() + ", " + (int) cz(),
                    edit ? List.of("", "<yellow>Click to set it to where you stand")
                            : List.of("<dark_gray>View only"), false);
            case NETHER -> Text.item(Material.NETHERRACK,
                    (nether() ? "<green>" : "<red>") + "Nether border",
                    List.of("<gray>Also set the Nether border (1/8 of the size).", "",
                            (nether() ? "<green>\u25CF Enabled" : "<red>\u25CF Disabled")),
                    nether());
            default -> Text.item(Material.LIME_CONCRETE, "<green><bold>Apply", List.of(
                    "<gray>Set the border to " + size() + " blocks",
                    "<gray>around " + (int) cx() + ", " + (int) cz()
                            + (time() == 0 ? " right now." : " over " + Text.formatTime(time()) + "."), "",
                    edit ? "<yellow>Click to apply" : "<dark_gray>View only"), true);
        };
    }

    @Override
    protected void clickEntry(int slot, InventoryClickEvent event) {
        // Non-editors are stopped here for every entry, Apply included.
        if (!canEdit()) {
            noPermission();
            return;
        }
        ClickType click = event.getClick();
        // Any click that is not a right-click counts upward.
        int dir = click.isRightClick() ? -1 : 1;

        switch (slot) {
            // Shift-right-click on 10,000 gives 9,000; on 500 it would give -500, which the floor
            // turns into 16.
            case SIZE -> set("size", Math.max(16, size() + dir * (click.isShiftClick() ? 1000 : 100)));
            // Shift-right-click at 30 seconds gives -30, which is clamped to 0, meaning instant.
            case TIME -> set("time", Math.max(0, time() + dir * (click.isShiftClick() ? 60 : 10)));
            case CENTER -> {
                Location at = viewer.getLocation();
                // Nether positions are stored as Overworld coordinates.
                double scale = at.getWorld().getEnvironment() == World.Environment.NETHER ? 8.0 : 1.0;
                // The x value is only written into memory here; the following set() call saves
                // both coordinates and redraws once. Standing at Nether x 12.3 gives 98.4, which
                // is floored to 98, and the added 0.5 stores 98.5, the middle of that block.
                cfg().set(CONFIG_PATH + "center-x", Math.floor(at.getX() * scale) + 0.5);
                set("center-z", Math.floor(at.getZ() * scale) + 0.5);
            }
            case NETHER -> set("nether", !nether());
            default -> apply();
        }
    }

    /**
     * The centre is moved first, then the size is set. It uses the timed overload when seconds is
     * positive and is immediate otherwise.
     */
    private static void move(WorldBorder border, double x, double z, double size, int seconds) {
        border.setCenter(x, z);
        if (seconds > 0) {
            border.setSize(size, seconds);
        } else {
            border.setSize(size);
        }
    }

    private void apply() {
        int size = size();
        int time = time();
        for (World world : Bukkit.getWorlds()) {
            switch (world.getEnvironment()) {
                case NORMAL -> move(world.getWorldBorder(), cx(), cz(), size, time);
                case NETHER -> {
                    if (nether()) {
                        // size is an int divided by 8.0, so 10,001 gives 1,250.125. A size of 100
                        // gives 12.5, which is raised to 16.
                        move(world.getWorldBorder(), cx() / 8.0, cz() / 8.0, Math.max(16, size / 8.0), time);
                    }
                }
                default -> { /* Other worlds keep their current border. */ }
            }
        }

        // The message reports the Overworld size only, even when the Nether border was changed
        // too.
        plugin.broadcast(time == 0
                ? "<yellow>The world border is now <white>" + size + "<yellow> blocks wide."
                : "<yellow>The world border is moving to <white>" + size + "<yellow> blocks over <white>"
                        + Text.formatTime(time).toLowerCase(Locale.ROOT) + "<yellow>.");
    }

    @Override
    protected ItemStack infoItem() {
        // Shows the live border of the first loaded world, cut down to whole blocks, not the
        // configured size.
        World overworld = Bukkit.getWorlds().get(0);
        return Text.item(Material.FILLED_MAP, "<gold>World Border", List.of(
                "<gray>Right now: <white>" + (int) overworld.getWorldBorder().getSize() + " blocks",
                "", "<gray>Change the settings, then press Apply."), false);
    }

    @Override
    protected Menu backMenu() { return new MainMenu(plugin, viewer); }
}
