package com.jallevik.ytchat.event;

import com.jallevik.ytchat.model.ChatMessage;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired from the poll task, off the main thread, for each live chat message. A cancelled one is not
 * shown to the player.
 */
public class YouTubeChatMessageEvent extends Event implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();

    private final ChatMessage chatMessage;
    private boolean cancelled;

    public YouTubeChatMessageEvent(ChatMessage chatMessage) {
        super(true);
        this.chatMessage = chatMessage;
    }

    public ChatMessage getChatMessage() {
        return chatMessage;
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

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
