// Stand-in for Paper's API (not the real server).
package org.bukkit.scoreboard;

import net.kyori.adventure.text.Component;

public interface Objective {
    Component displayName();

    void displayName(Component displayName);

    void setDisplaySlot(DisplaySlot slot);

    DisplaySlot getDisplaySlot();

    Score getScore(String entry);

    void unregister();
}
