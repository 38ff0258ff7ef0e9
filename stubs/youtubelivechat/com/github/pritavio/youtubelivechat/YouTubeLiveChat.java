package com.github.pritavio.youtubelivechat;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Stand-in for the YouTube live chat library, which no registry here serves and whose YouTube
 * cannot be reached. The live chat of video ID is the file ID.txt in the folder that the system
 * property youtubelivechat.dir names (youtube by default): each whole line written to it after
 * connecting is one chat item, AUTHOR|CHANNEL_ID|ROLES|MESSAGE.
 */
public class YouTubeLiveChat {

    private final Path file;
    private long position;
    private List<ChatItem> chatItems = List.of();

    /**
     * Connects to the live chat; only what is written after this is delivered. The top-chat flag
     * and the ID's type change nothing here.
     */
    public YouTubeLiveChat(String id, boolean isTopChatOnly, IdType type) throws IOException {
        this.file = Path.of(System.getProperty("youtubelivechat.dir", "youtube"), id + ".txt");
        if (!Files.exists(file)) {
            throw new IOException("The video " + id + " has no live chat");
        }
        this.position = Files.size(file);
    }

    /**
     * Reads the whole lines added since the last update; a line still being written waits for the
     * next one.
     */
    public void update() throws IOException {
        byte[] added;
        try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r")) {
            added = new byte[(int) (in.length() - position)];
            in.seek(position);
            in.readFully(added);
        }
        int end = added.length;
        while (end > 0 && added[end - 1] != '\n') end--;
        position += end;
        chatItems = new String(added, 0, end, StandardCharsets.UTF_8).lines().map(ChatItem::new).toList();
    }

    public List<ChatItem> getChatItems() {
        return chatItems;
    }
}
