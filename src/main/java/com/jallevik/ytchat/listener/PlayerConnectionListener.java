/*
 * Ties live-chat sessions to the player's connection. On join, when auto-reconnect is on and a
 * video ID is stored for the player, it restarts the session on an async task and confirms with a
 * message and sound back on the main thread. On quit it stops the session with the disconnect
 * reason.
 */
package com.jallevik.ytchat.listener;

import com.jallevik.ytchat.YTChatPlugin;
import com.jallevik.ytchat.event.YTChatStopEvent;
import com.jallevik.ytchat.repository.ChatConfigRepository;
import com.jallevik.ytchat.repository.MessageRepository;
import com.jallevik.ytchat.repository.PlayerDataRepository;
import com.jallevik.ytchat.service.YouTubeChatService;
import com.jallevik.ytchat.util.ColorUtil;
import com.jallevik.ytchat.util.SoundUtil;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerConnectionListener implements Listener {

    private final YTChatPlugin plugin;
    private final ChatConfigRepository configRepository;
    private final PlayerDataRepository playerDataRepository;
    private final MessageRepository messageRepository;
    private final YouTubeChatService chatService;

    public PlayerConnectionListener(YTChatPlugin plugin, ChatConfigRepository configRepository,
            PlayerDataRepository playerDataRepository, MessageRepository messageRepository,
            YouTubeChatService chatService) {
        this.plugin = plugin;
        this.configRepository = configRepository;
        this.playerDataRepository = playerDataRepository;
        this.messageRepository = messageRepository;
        this.chatService = chatService;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        if (!configRepository.isAutoReconnect()) return;

        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        String videoId = playerDataRepository.getVideoId(uuid);
        // With no stored video ID there is nothing to reconnect to.
        if (videoId.isEmpty()) return;

        // start opens the YouTube connection, so it runs asynchronously to keep that work off the
        // main server thread.
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            if (chatService.start(uuid, videoId)) {
                // Messages and sounds use the Bukkit API, so they are scheduled back onto the main
                // thread; a failed start sends nothing.
                plugin.getServer().getScheduler().runTask(plugin, () -> {
                    player.sendMessage(ColorUtil.colorize(messageRepository.get("auto-reconnect")));
                    SoundUtil.play(player, messageRepository.getStartSound(),
                            messageRepository.getSoundVolume(), messageRepository.getSoundPitch());
                });
            }
        });
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Called for every quitting player; stop fires a stop event only when a session was
        // actually running.
        chatService.stop(event.getPlayer().getUniqueId(), YTChatStopEvent.Reason.DISCONNECT);
    }
}
