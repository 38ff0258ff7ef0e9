/*
 * Bukkit event reporting that a player's live-chat session ended, carrying the player UUID and a
 * reason; the static handler list serves listener registration.
 */
package com.jallevik.ytchat.event;

import java.util.UUID;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class YTChatStopEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final UUID playerUUID;
    private final Reason reason;

    public YTChatStopEvent(UUID playerUUID, Reason reason) {
        // Passing false marks the event synchronous, so it has to be called on the main thread,
        // which is why the service schedules it there.
        super(false);
        this.playerUUID = playerUUID;
        this.reason = reason;
    }

    public UUID getPlayerUUID() {
        return playerUUID;
    }

    public Reason getReason() {
        return reason;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    public enum Reason {
        COMMAND, DISCONNECT, PLUGIN_DISABLE, REPLACED
    }
}
