// Stand-in for Paper's API (not the real server).
package org.bukkit;

import java.util.UUID;

import com.destroystokyo.paper.profile.PlayerProfile;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    boolean isOnline();

    String getName();

    UUID getUniqueId();

    PlayerProfile getPlayerProfile();

    boolean isBanned();

    Player getPlayer();

    boolean hasPlayedBefore();
}
