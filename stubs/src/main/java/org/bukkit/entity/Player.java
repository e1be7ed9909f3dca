// Stand-in for Paper's API (not the real server).
package org.bukkit.entity;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A subset of Paper's methods; no setFlying here.
 */
public interface Player extends HumanEntity, OfflinePlayer {
    boolean isSneaking();

    void setSneaking(boolean sneak);

    Location getRespawnLocation();

    void kick(Component message);

    int getPing();

    void updateCommands();

    Scoreboard getScoreboard();

    void setScoreboard(Scoreboard scoreboard);
}
