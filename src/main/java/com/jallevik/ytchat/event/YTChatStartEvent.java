/*
 * Carries the player's UUID and the requested video ID to listeners, which may set the cancelled
 * flag that isCancelled reports back. All instances share the one static HandlerList, which both
 * getHandlers and getHandlerList return, so Bukkit registers and calls every listener of this
 * event type through it.
 */
package com.jallevik.ytchat.event;

import java.util.UUID;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired on the main thread before a player's live chat connects. Cancelling it stops the start.
 */
public class YTChatStartEvent extends Event implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();

    private final UUID playerUUID;
    private final String videoId;
    private boolean cancelled;

    public YTChatStartEvent(UUID playerUUID, String videoId) {
        // false marks the event as synchronous, matching its firing on the main thread.
        super(false);
        this.playerUUID = playerUUID;
        this.videoId = videoId;
    }

    public UUID getPlayerUUID() {
        return playerUUID;
    }

    public String getVideoId() {
        return videoId;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    /**
     * Bukkit finds this static method by reflection when registering listeners, so it must return
     * the same list as getHandlers.
     */
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
