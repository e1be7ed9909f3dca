// Stand-in for Paper's API (not the real server).
package org.bukkit.scheduler;

public interface BukkitTask {

    boolean isCancelled();

    void cancel();
}
