// Stand-in for Paper's API (not the real server).
package io.papermc.paper.ban;

import org.bukkit.ban.ProfileBanList;

public interface BanListType<T> {
    BanListType<ProfileBanList> PROFILE = () -> ProfileBanList.class;

    Class<T> typeClass();
}
