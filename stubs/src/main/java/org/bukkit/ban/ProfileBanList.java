// Stand-in for Paper's API (not the real server).
package org.bukkit.ban;

import com.destroystokyo.paper.profile.PlayerProfile;

import org.bukkit.BanList;

public interface ProfileBanList extends BanList<PlayerProfile> {
}
