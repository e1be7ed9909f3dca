// Stand-in for Paper's API (not the real server).
package org.bukkit.inventory.meta;

import com.destroystokyo.paper.profile.PlayerProfile;

import org.bukkit.OfflinePlayer;

public interface SkullMeta extends ItemMeta {
    PlayerProfile getPlayerProfile();

    void setPlayerProfile(PlayerProfile profile);

    OfflinePlayer getOwningPlayer();

    boolean setOwningPlayer(OfflinePlayer owner);
}
