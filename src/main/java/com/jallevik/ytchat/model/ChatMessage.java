/*
 * Immutable value built for one YouTube chat item, pairing the author's name, text, channel ID and
 * role flags with the UUID of the Minecraft player whose session received it.
 */
package com.jallevik.ytchat.model;

import java.util.UUID;

public class ChatMessage {

    /**
     * The Minecraft player this message is delivered to, not the YouTube author.
     */
    private final UUID ownerUUID;
    private final String authorName;
    private final String message;
    private final String authorChannelId;
    /**
     * Role flags are separate booleans, so more than one can be true at once.
     */
    private final boolean owner;
    private final boolean moderator;
    private final boolean verified;

    public ChatMessage(UUID ownerUUID, String authorName, String message, String authorChannelId,
                       boolean owner, boolean moderator, boolean verified) {
        this.ownerUUID = ownerUUID;
        this.authorName = authorName;
        this.message = message;
        this.authorChannelId = authorChannelId;
        this.owner = owner;
        this.moderator = moderator;
        this.verified = verified;
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getMessage() {
        return message;
    }

    public String getAuthorChannelId() {
        return authorChannelId;
    }

    public boolean isOwner() {
        return owner;
    }

    public boolean isModerator() {
        return moderator;
    }

    public boolean isVerified() {
        return verified;
    }
}
