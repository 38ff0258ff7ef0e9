/*
 * Turns each YouTube chat message event into a colored line for the Minecraft player who owns the
 * session. It optionally strips emojis, picks an author color by role, stacks role badges, fills
 * the player's own format or the shared default, and colorizes the result. The event is fired from
 * the polling task, so the only player access is scheduled onto the main thread.
 */
package com.jallevik.ytchat.listener;

import com.jallevik.ytchat.YTChatPlugin;
import com.jallevik.ytchat.event.YouTubeChatMessageEvent;
import com.jallevik.ytchat.model.ChatMessage;
import com.jallevik.ytchat.repository.MessageRepository;
import com.jallevik.ytchat.repository.PlayerDataRepository;
import com.jallevik.ytchat.util.ColorUtil;
import com.jallevik.ytchat.util.EmojiUtil;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class ChatMessageListener implements Listener {

    private final YTChatPlugin plugin;
    private final MessageRepository messageRepository;
    private final PlayerDataRepository playerDataRepository;

    public ChatMessageListener(YTChatPlugin plugin, MessageRepository messageRepository,
            PlayerDataRepository playerDataRepository) {
        this.plugin = plugin;
        this.messageRepository = messageRepository;
        this.playerDataRepository = playerDataRepository;
    }

    @EventHandler
    public void onYouTubeChatMessage(YouTubeChatMessageEvent event) {
        // Cancelled events are dropped before any formatting or delivery.
        if (event.isCancelled()) return;

        ChatMessage msg = event.getChatMessage();
        UUID ownerUUID = msg.getOwnerUUID();

        String messageText = msg.getMessage();
        if (messageRepository.isStripEmoji()) {
            messageText = EmojiUtil.stripEmojis(messageText);
            // A message made only of emojis is empty after stripping and is skipped; the author
            // name gets no such check and can end up empty.
            if (messageText.isEmpty()) return;
        }

        String authorName = msg.getAuthorName();
        if (messageRepository.isStripEmoji()) {
            authorName = EmojiUtil.stripEmojis(authorName);
        }

        // Color goes by the first matching role in the order owner, moderator, verified, so an
        // owner who is also verified gets the owner color.
        String authorColor;
        if (msg.isOwner()) {
            authorColor = messageRepository.getAuthorColorOwner();
        } else if (msg.isModerator()) {
            authorColor = messageRepository.getAuthorColorModerator();
        } else if (msg.isVerified()) {
            authorColor = messageRepository.getAuthorColorVerified();
        } else {
            authorColor = messageRepository.getAuthorColorDefault();
        }

        // Unlike the color, badges stack: an owner who is also a moderator gets both badges, owner
        // badge first.
        StringBuilder badge = new StringBuilder();
        if (msg.isOwner()) badge.append(messageRepository.getBadgeOwner());
        if (msg.isModerator()) badge.append(messageRepository.getBadgeModerator());
        if (msg.isVerified()) badge.append(messageRepository.getBadgeVerified());

        // An empty per-player format falls back to the shared format from the message file.
        String format = playerDataRepository.getFormat(ownerUUID);
        if (format.isEmpty()) {
            format = messageRepository.getChatFormat();
        }

        // The message text is substituted last, so a placeholder typed in chat such as %author%
        // stays literal; with the default format, an owner named abc saying hi becomes prefix,
        // space, owner color plus abc, owner badge, then &8: &fhi.
        String formatted = format
                .replace("%prefix%", messageRepository.getChatPrefix())
                .replace("%author%", authorColor + authorName)
                .replace("%badge%", badge.toString())
                .replace("%message%", messageText);

        // Color codes are translated only after every placeholder is filled, so codes from the
        // prefix, colors, badges and format take effect together.
        String colorized = ColorUtil.colorize(formatted);

        // Deliver the message on the main thread, only if the player is still online.
        Bukkit.getScheduler().runTask(plugin, () -> {
            Player player = Bukkit.getPlayer(ownerUUID);
            if (player != null && player.isOnline()) {
                player.sendMessage(colorized);
            }
        });
    }
}
