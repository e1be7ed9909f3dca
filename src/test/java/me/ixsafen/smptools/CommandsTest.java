/*
 * Drives the plugin's commands on a simulated server as admins, plain players and the console. It
 * covers the /smptools menu, help and tab completion, config reload, the protection subcommand,
 * revive of hardcore deaths and offline bans, and the /warn, /warns and /clearwarns flow with its
 * punishment at three warnings. Each test checks the messages a sender received, the resulting
 * game state, or what was written to data.yml.
 */
package me.ixsafen.smptools;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

import io.papermc.paper.ban.BanListType;

import me.ixsafen.smptools.gui.MainMenu;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CommandsTest extends ServerCase {

    /**
     * Calls the smptools tab completer directly, as if the sender had typed these arguments.
     */
    List<String> tab(CommandSender s, String... args) {
        var c = server.getPluginCommand("smptools");
        return c.getTabCompleter().onTabComplete(s, c, "smptools", args);
    }

    /**
     * A player counts as in the menu when the top inventory of their open view is held by a
     * MainMenu.
     */
    boolean inMenu(Player p) {
        return p.getOpenInventory().getTopInventory().getHolder() instanceof MainMenu;
    }

    @Test
    void menuForAdminsAndViewersConsoleToldHelp() {
        var alex = admin("Alex");
        var steve = player("Steve");
        // With PLAYER_MENU_VIEW on, a plain player can open the menu; once it is off only the
        // admin can, and the console, which has no inventory, is pointed to /smptools help.
        steve.chat("/smptools");
        assertTrue(inMenu(steve));
        steve.closeInventory();
        set(Feature.PLAYER_MENU_VIEW, false);
        alex.chat("/smptools");
        steve.chat("/smptools");
        assertTrue(inMenu(alex) && !inMenu(steve));
        assertTrue(steve.received().contains("permission to open"));
        server.dispatchCommand(server.getConsoleSender(), "smptools");
        assertTrue(server.getConsoleSender().received().contains("/smptools help"));
    }

    @Test
    void helpAndCompletionFollowPermission() {
        var alex = admin("Alex");
        var steve = player("Steve");
        steve.chat("/smptools help");
        // Help lists only what the sender may run: Steve sees protection but not reload, while
        // Alex also sees revive.
        assertTrue(steve.received().contains("protection [off]"));
        assertFalse(steve.received().contains("reload"));
        alex.chat("/smptools help");
        assertTrue(alex.received().contains("revive <player>"));
        // "re" completes to both admin subcommands for Alex and to nothing for Steve; the second
        // argument of protection offers only "off".
        assertEquals(List.of("reload", "revive"), tab(alex, "re"));
        assertEquals(List.of(), tab(steve, "re"));
        assertEquals(List.of("off"), tab(steve, "protection", ""));
    }

    @Test
    void reloadReadsConfigAndRedrawsMenu() throws Exception {
        var alex = admin("Alex");
        alex.chat("/smptools");
        // Finds the PvP icon in the open menu by its iron sword, fetched afresh on each call.
        Supplier<ItemStack> pvp = () -> Arrays.stream(alex.getOpenInventory().getTopInventory().getContents())
                .filter(i -> i != null && i.getType() == Material.IRON_SWORD).findFirst().orElseThrow();
        var before = pvp.get();
        var cfg = plugin.getDataFolder().toPath().resolve("config.yml");
        // The file on disk is edited before reloading, so the reload must pick up both changes:
        // the PvP icon differs and the easy golden apple recipe is registered.
        Files.writeString(cfg, file("config.yml").replace("pvp: true", "pvp: false").replace("ez-gaps: false", "ez-gaps: true"));
        alex.chat("/smptools reload");
        assertTrue(alex.received().contains("Config reloaded"));
        assertFalse(before.isSimilar(pvp.get()));
        var g = new ItemStack(Material.GOLD_INGOT);
        // Gold in grid slots 1, 3, 5 and 7 around an apple in the centre slot 4 matches the " G ",
        // "GAG", " G " shape.
        assertEquals(Material.GOLDEN_APPLE, alex.craft(null, g, null, g, new ItemStack(Material.APPLE), g, null, g).getType());
    }

    @Test
    void protectionShownThenEnded() {
        var steve = player("Steve");
        steve.chat("/smptools protection");
        // A new player starts with the full 10 minutes of protection; "protection off" gives it up
        // at once.
        assertTrue(steve.received().contains("10m of PvP protection left"));
        steve.chat("/smptools protection off");
        steve.chat("/smptools protection");
        assertTrue(steve.received().contains("don't have PvP protection"));
    }

    @Test
    void reviveLiftsHardcoreDeathAndOfflineBan() {
        set(Feature.HARDCORE, true);
        var alex = admin("Alex");
        var steve = player("Steve");
        // A max health of 4 (two hearts) proves that revive restores the default: health 20
        // afterwards, in survival.
        steve.getAttribute(Attribute.MAX_HEALTH).setBaseValue(4);
        steve.setHealth(0);
        steve.respawn();
        assertEquals(GameMode.SPECTATOR, steve.getGameMode());
        alex.chat("/smptools revive Steve");
        assertEquals(GameMode.SURVIVAL, steve.getGameMode());
        assertEquals(20, steve.getHealth());
        // Bob joins once and leaves so he is a known offline player; the ban is added by hand, and
        // the revive given while he is away is applied when he next joins.
        server.quit(player("Bob"));
        server.getBanList(BanListType.PROFILE).addBan(server.getOfflinePlayer("Bob").getPlayerProfile(), "0 hearts", (Date) null, null);
        alex.chat("/smptools revive Bob");
        assertTrue(server.join("Bob").received().contains("You have been revived"));
    }

    @Test
    void reviveRefusesLivingUnbannedAndNonAdmins() {
        var alex = admin("Alex");
        var steve = player("Steve");
        // Steve lacks the admin permission, so even reviving himself is refused.
        steve.chat("/smptools revive Steve");
        assertTrue(steve.received().contains("You don't have permission."));
        server.quit(steve);
        // Steve is neither dead nor banned, so the revive is refused and no pending revive greets
        // him on rejoin.
        alex.chat("/smptools revive Steve");
        assertTrue(alex.received().contains("isn't dead or banned"));
        assertFalse(server.join("Steve").received().contains("revived"));
    }

    @Test
    void warnStoresAndPunishesAtMax() throws Exception {
        var alex = admin("Alex");
        var steve = player("Steve");
        alex.chat("/warn Steve spam");
        assertTrue(steve.received().contains("You have been warned (1/3): spam"));
        // A stored warning reads as issuer, then " | ", then the reason.
        assertTrue(file("data.yml").contains("Alex | spam"));
        alex.chat("/warn Steve spam");
        assertTrue(steve.isOnline());
        // The third warning reaches the maximum of 3: Steve is removed from the server and his
        // warnings are cleared, so /warns reports none.
        alex.chat("/warn Steve spam");
        assertFalse(steve.isOnline());
        assertTrue(steve.received().contains("Reached 3 warnings: spam"));
        assertTrue(alex.received().contains("reached 3 warnings"));
        alex.chat("/warns Steve");
        assertTrue(alex.received().contains("Steve has no warnings"));
    }

    @Test
    void warnsOwnAlwaysOthersWithPermission() {
        var alex = admin("Alex");
        var steve = player("Steve");
        alex.chat("/warn Steve grief");
        alex.chat("/warn Alex test");
        // Players may always read their own warnings; reading Alex's needs smptools.warn, and the
        // console can read anyone's.
        steve.chat("/warns Steve");
        steve.chat("/warns Alex");
        assertTrue(steve.received().contains("| grief") && !steve.received().contains("| test"));
        assertTrue(steve.received().contains("You don't have permission."));
        steve.permit("smptools.warn", true);
        steve.chat("/warns Alex");
        assertTrue(steve.received().contains("| test"));
        server.dispatchCommand(server.getConsoleSender(), "warns Steve");
        assertTrue(server.getConsoleSender().received().contains("| grief"));
    }

    @Test
    void clearwarnsForWardensOnly() {
        var alex = admin("Alex");
        var steve = player("Steve");
        alex.chat("/warn Steve grief");
        // A plain player is refused; the admin's clear leaves Steve with no warnings.
        steve.chat("/clearwarns Steve");
        assertTrue(steve.received().contains("You do not have permission"));
        alex.chat("/clearwarns Steve");
        steve.chat("/warns");
        assertTrue(steve.received().contains("Steve has no warnings"));
    }

    @Test
    void warnNeedsATargetWhoJoined() {
        var alex = admin("Alex");
        // Joining and quitting makes Bob known while offline, so he can be warned; "Nobody" has
        // never joined and is refused.
        server.quit(player("Bob"));
        alex.chat("/warn");
        alex.chat("/warn Nobody x");
        alex.chat("/warn Bob late");
        assertTrue(alex.received().contains("Usage: /warn <player> [reason]"));
        assertTrue(alex.received().contains("That player has never joined."));
        assertTrue(alex.received().contains("Warned Bob (1/3)"));
        // Nobody joining afterwards has no warnings, so the refused /warn stored nothing.
        var nobody = server.join("Nobody");
        nobody.chat("/warns");
        assertTrue(nobody.received().contains("Nobody has no warnings"));
    }
}
