// Stand-in for Paper's API (not the real server).
package org.bukkit.event.player;

import java.util.ArrayList;
import java.util.Collection;
import org.bukkit.entity.Player;

public class PlayerCommandSendEvent extends PlayerEvent {
    private final Collection<String> commands;

    public PlayerCommandSendEvent(Player player, Collection<String> commands) {
        super(player);
        // Copies the commands, so removals don't reach the given collection, unlike Bukkit.
        this.commands = new ArrayList<>(commands);
    }

    public Collection<String> getCommands() {
        return commands;
    }
}
