// Stand-in for Paper's API (not the real server).
package com.destroystokyo.paper.profile;

import java.util.UUID;

import org.bukkit.profile.PlayerTextures;

public interface PlayerProfile {
    UUID getId();

    String getName();

    PlayerTextures getTextures();

    void setTextures(PlayerTextures textures);
}
