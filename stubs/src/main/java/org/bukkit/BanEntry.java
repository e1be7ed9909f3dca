// Stand-in for Paper's API (not the real server).
package org.bukkit;

import java.util.Date;

public interface BanEntry<T> {
    T getBanTarget();

    String getReason();

    Date getExpiration();

    String getSource();
}
