/*
 * Keeps one YouTube live-chat connection and one repeating async poll task per player UUID. start
 * replaces any running session, connects, and schedules poll, which fetches chat items and fires a
 * message event for each. stop cancels the task, drops the connection and, if a session was
 * running, fires the stop event on the main thread. Both maps are concurrent because start, poll
 * and stop run on async tasks as well as the main thread.
 */
package com.jallevik.ytchat.service;

import com.github.pritavio.youtubelivechat.ChatItem;
import com.github.pritavio.youtubelivechat.IdType;
import com.github.pritavio.youtubelivechat.YouTubeLiveChat;
import com.jallevik.ytchat.event.YTChatStopEvent;
import com.jallevik.ytchat.event.YouTubeChatMessageEvent;
import com.jallevik.ytchat.model.ChatMessage;
import com.jallevik.ytchat.repository.ChatConfigRepository;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class YouTubeChatService {

    private final JavaPlugin plugin;
    private final ChatConfigRepository configRepository;
    private final Logger logger;

    /**
     * A session counts as running only while both maps hold the player, which is what isRunning
     * checks.
     */
    private final Map<UUID, YouTubeLiveChat> liveChats = new ConcurrentHashMap<>();
    private final Map<UUID, BukkitTask> pollTasks = new ConcurrentHashMap<>();

    public YouTubeChatService(JavaPlugin plugin, ChatConfigRepository configRepository) {
        this.plugin = plugin;
        this.configRepository = configRepository;
        this.logger = plugin.getLogger();
    }

    public boolean start(UUID playerUUID, String videoId) {
        // A second start for the same player first ends the old session with the REPLACED reason.
        if (isRunning(playerUUID)) {
            stop(playerUUID, YTChatStopEvent.Reason.REPLACED);
        }

        YouTubeLiveChat liveChat;
        try {
            // Creating the client connects to the video's chat; any failure is logged and reported
            // as false with nothing stored.
            liveChat = new YouTubeLiveChat(videoId, true, IdType.VIDEO);
            logger.info("Player " + playerUUID + " connected to YouTube live chat: " + videoId);
        } catch (Exception e) {
            logger.severe("Failed to connect for player " + playerUUID + ": " + e.getMessage());
            return false;
        }

        // A player who left while connecting was not stopped by the quit, which found no session.
        if (Bukkit.getPlayer(playerUUID) == null) return false;

        // The chat is stored before the task is scheduled, so the first poll, which runs with no
        // delay, finds it.
        liveChats.put(playerUUID, liveChat);

        long interval = configRepository.getPollIntervalTicks();
        // Delay 0 polls at once, then every interval ticks on a Bukkit async thread.
        BukkitTask task = Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, () -> poll(playerUUID), 0L, interval);
        pollTasks.put(playerUUID, task);
        return true;
    }

    public void stop(UUID playerUUID, YTChatStopEvent.Reason reason) {
        // Checked before removal, since afterwards isRunning is always false.
        boolean wasRunning = isRunning(playerUUID);
        BukkitTask task = pollTasks.remove(playerUUID);
        // The task is cancelled before the chat is removed; a poll already in progress keeps its
        // own reference to the chat.
        if (task != null) task.cancel();
        liveChats.remove(playerUUID);
        if (wasRunning) {
            // The stop event is synchronous, so it is handed to the main thread whichever thread
            // called stop; a stop with no running session fires nothing.
            Bukkit.getScheduler().runTask(plugin, () -> {
                YTChatStopEvent stopEvent = new YTChatStopEvent(playerUUID, reason);
                Bukkit.getPluginManager().callEvent(stopEvent);
            });
        }
    }

    public void stopAll() {
        // The concurrent map's key view tolerates the removals stop makes during this loop.
        for (UUID uuid : pollTasks.keySet()) {
            stop(uuid, YTChatStopEvent.Reason.PLUGIN_DISABLE);
        }
    }

    public boolean isRunning(UUID playerUUID) {
        return liveChats.containsKey(playerUUID) && pollTasks.containsKey(playerUUID);
    }

    private void poll(UUID playerUUID) {
        YouTubeLiveChat liveChat = liveChats.get(playerUUID);
        // Null when stop removed the chat after this run was scheduled.
        if (liveChat == null) return;

        try {
            liveChat.update();
            List<ChatItem> chatItems = liveChat.getChatItems();
            // Each item becomes a ChatMessage addressed to this player and is fired as its own
            // event on this polling thread.
            for (ChatItem item : chatItems) {
                ChatMessage chatMessage = new ChatMessage(
                        playerUUID,
                        item.getAuthorName(),
                        item.getMessage(),
                        item.getAuthorChannelID(),
                        item.isAuthorOwner(),
                        item.isAuthorModerator(),
                        item.isAuthorVerified()
                );
                YouTubeChatMessageEvent event = new YouTubeChatMessageEvent(chatMessage);
                Bukkit.getPluginManager().callEvent(event);
            }
        } catch (Exception e) {
            // Failures are logged and caught here, so the task stays scheduled and polls again
            // next interval.
            logger.warning("Error polling YouTube chat for " + playerUUID + ": " + e.getMessage());
        }
    }
}
