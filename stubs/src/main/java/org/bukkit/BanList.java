// Stand-in for Paper's API (not the real server).
package org.bukkit;

import java.util.Date;

public interface BanList<T> {
    BanEntry<T> addBan(T target, String reason, Date expires, String source);

    boolean isBanned(T target);

    void pardon(T target);
}
