// Stand-in for Paper's API (not the real server).
package org.bukkit.scoreboard;

import net.kyori.adventure.text.Component;

public interface Scoreboard {
    Objective registerNewObjective(String name, Criteria criteria, Component displayName);

    Objective getObjective(String name);

    Objective getObjective(DisplaySlot slot);
}
