package com.github.pritavio.youtubelivechat;

import java.util.List;

/**
 * Stand-in for one item of a live chat, read from a line AUTHOR|CHANNEL_ID|ROLES|MESSAGE of the
 * stand-in chat file. ROLES is a comma-separated set of owner, moderator and verified.
 */
public class ChatItem {

    private final String authorName;
    private final String authorChannelID;
    private final List<String> roles;
    private final String message;

    ChatItem(String line) {
        String[] fields = line.split("\\|", 4);
        this.authorName = fields[0];
        this.authorChannelID = fields[1];
        this.roles = List.of(fields[2].split(","));
        this.message = fields[3];
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorChannelID() {
        return authorChannelID;
    }

    public String getMessage() {
        return message;
    }

    public boolean isAuthorOwner() {
        return roles.contains("owner");
    }

    public boolean isAuthorModerator() {
        return roles.contains("moderator");
    }

    public boolean isAuthorVerified() {
        return roles.contains("verified");
    }
}
