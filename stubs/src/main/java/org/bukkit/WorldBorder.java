// Stand-in for Paper's API (not the real server).
package org.bukkit;

public interface WorldBorder {
    double getSize();

    void setSize(double newSize);

    void setSize(double newSize, long seconds);

    Location getCenter();

    void setCenter(double x, double z);
}
