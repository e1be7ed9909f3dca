// Stand-in for Paper's API (not the real server).
package io.papermc.paper.event.player;

import net.kyori.adventure.text.Component;
import org.bukkit.entity.Player;

public final class AsyncChatEvent extends AbstractChatEvent {
    public AsyncChatEvent(boolean async, Player player, Component message) {
        super(async, player, message);
    }
}
