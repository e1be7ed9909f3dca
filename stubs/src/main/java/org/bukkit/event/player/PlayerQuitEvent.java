// Stand-in for Paper's API (not the real server).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Carries no quit message, unlike Paper's event.
 */
public class PlayerQuitEvent extends PlayerEvent {
    private final QuitReason reason;

    public PlayerQuitEvent(Player who, QuitReason quitReason) {
        super(who);
        this.reason = quitReason;
    }

    public QuitReason getReason() {
        return reason;
    }

    public enum QuitReason {
        DISCONNECTED, KICKED, TIMED_OUT, ERRONEOUS_STATE
    }
}
