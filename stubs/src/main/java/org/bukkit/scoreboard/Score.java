// Stand-in for Paper's API (not the real server).
package org.bukkit.scoreboard;

import net.kyori.adventure.text.Component;

public interface Score {
    String getEntry();

    int getScore();

    void setScore(int score);

    Component customName();

    void customName(Component customName);
}
