/*
 * Handles the /ytchat command, which lets a player start, stop, inspect and format a YouTube chat
 * feed tied to their UUID. onCommand handles reload before anything else, so the console can use
 * it. Every other subcommand needs a Player with ytchat.cmd and is chosen by the lower-cased first
 * argument. Start and format save per-player values in the player data repository, and status and
 * reconnect read them back. Connecting goes through the chat service on an async task, and results
 * are reported on the main thread. Every reply is a message-repository key, colorized before
 * sending.
 */
package com.jallevik.ytchat.command;

import com.jallevik.ytchat.event.YTChatStartEvent;
import com.jallevik.ytchat.event.YTChatStopEvent;
import com.jallevik.ytchat.repository.ChatConfigRepository;
import com.jallevik.ytchat.repository.MessageRepository;
import com.jallevik.ytchat.repository.PlayerDataRepository;
import com.jallevik.ytchat.service.YouTubeChatService;
import com.jallevik.ytchat.util.ColorUtil;
import com.jallevik.ytchat.util.SoundUtil;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class YTChatCommand implements CommandExecutor {

    /**
     * These are the instances shared with the listeners, so reload here also changes what the
     * listeners read.
     */
    private final ChatConfigRepository configRepository;
    private final PlayerDataRepository playerDataRepository;
    private final MessageRepository messageRepository;
    private final YouTubeChatService chatService;

    public YTChatCommand(ChatConfigRepository configRepository,
                         PlayerDataRepository playerDataRepository,
                         MessageRepository messageRepository,
                         YouTubeChatService chatService) {
        this.configRepository = configRepository;
        this.playerDataRepository = playerDataRepository;
        this.messageRepository = messageRepository;
        this.chatService = chatService;
    }

    /**
     * Every path returns true, so Bukkit never prints the plugin.yml usage text; unknown
     * subcommands get sendUsage instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // /ytchat reload — no player needed, works from console or in-game
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            return handleReload(sender);
        }

        if (!(sender instanceof Player player)) {
            sender.sendMessage(ColorUtil.colorize(messageRepository.get("player-only")));
            return true;
        }

        if (!player.hasPermission("ytchat.cmd")) {
            player.sendMessage(ColorUtil.colorize(messageRepository.get("no-permission")));
            return true;
        }

        if (args.length == 0) {
            sendUsage(player);
            return true;
        }

        // Lower-casing makes subcommands case-insensitive, so "START" reaches handleStart.
        switch (args[0].toLowerCase()) {
            case "start" -> handleStart(player, args);
            case "stop" -> handleStop(player);
            case "format" -> handleFormat(player, args);
            case "status" -> handleStatus(player);
            default -> sendUsage(player);
        }

        return true;
    }

    private void handleStart(Player player, String[] args) {
        // isEmpty is called directly, so getVideoId must return an empty string rather than null
        // when nothing is saved.
        if (args.length < 2) {
            // Try to reconnect with saved video ID
            String saved = playerDataRepository.getVideoId(player.getUniqueId());
            if (!saved.isEmpty()) {
                player.sendMessage(ColorUtil.colorize(messageRepository.get("reconnecting")));
                startAsync(player, saved);
                return;
            }
            player.sendMessage(ColorUtil.colorize(messageRepository.get("usage-start")));
            return;
        }

        String videoId = args[1];
        // The id is saved before connecting, so a later bare /ytchat start can retry it even if
        // this connection fails.
        playerDataRepository.setVideoId(player.getUniqueId(), videoId);
        player.sendMessage(ColorUtil.colorize(messageRepository.get("connecting")));
        startAsync(player, videoId);
    }

    /**
     * Start the YouTube chat fetcher asynchronously to avoid blocking the main server thread.
     * Fires YTChatStartEvent before connecting.
     */
    private void startAsync(Player player, String videoId) {
        // The UUID, not the Player, is what the service is started with on the async thread.
        UUID uuid = player.getUniqueId();

        // Fire event on main thread
        YTChatStartEvent startEvent = new YTChatStartEvent(uuid, videoId);
        // callEvent runs listeners right away on this thread, so a listener can cancel before any
        // network work begins.
        Bukkit.getPluginManager().callEvent(startEvent);

        if (startEvent.isCancelled()) {
            player.sendMessage(ColorUtil.colorize(messageRepository.get("connect-failed")));
            return;
        }

        // Run blocking web request on async thread
        player.getServer().getScheduler().runTaskAsynchronously(
                player.getServer().getPluginManager().getPlugin("YTChat"),
                () -> {
                    // The boolean result picks the reply: connected with the start sound, or
                    // connect-failed. Both replies are scheduled back onto the main thread so
                    // player messaging happens there. The plugin is looked up by the name YTChat,
                    // which must match its plugin.yml name.
                    if (chatService.start(uuid, videoId)) {
                        // Notify on main thread
                        player.getServer().getScheduler().runTask(
                                player.getServer().getPluginManager().getPlugin("YTChat"),
                                () -> {
                                    player.sendMessage(ColorUtil.colorize(
                                            messageRepository.get("connected", "%video_id%", videoId)));
                                    SoundUtil.play(player,
                                            messageRepository.getStartSound(),
                                            messageRepository.getSoundVolume(),
                                            messageRepository.getSoundPitch());
                                }
                        );
                    } else {
                        player.getServer().getScheduler().runTask(
                                player.getServer().getPluginManager().getPlugin("YTChat"),
                                () -> player.sendMessage(ColorUtil.colorize(messageRepository.get("connect-failed")))
                        );
                    }
                }
        );
    }

    private void handleStop(Player player) {
        // isRunning is not checked first, so the stopped message and sound are sent even when no
        // feed was active.
        chatService.stop(player.getUniqueId(), YTChatStopEvent.Reason.COMMAND);
        player.sendMessage(ColorUtil.colorize(messageRepository.get("stopped")));
        SoundUtil.play(player,
                messageRepository.getStopSound(),
                messageRepository.getSoundVolume(),
                messageRepository.getSoundPitch());
    }

    private void handleFormat(Player player, String[] args) {
        // With no format text, this shows the player's own format or, if that is empty, the
        // default chat format, followed by the help lines.
        if (args.length < 2) {
            // Show current format
            String current = playerDataRepository.getFormat(player.getUniqueId());
            if (current.isEmpty()) {
                current = messageRepository.getChatFormat();
            }
            player.sendMessage(ColorUtil.colorize(
                    messageRepository.get("format-current", "%format%", current)));
            player.sendMessage(ColorUtil.colorize(messageRepository.get("format-usage")));
            player.sendMessage(ColorUtil.colorize(messageRepository.get("format-placeholders")));
            player.sendMessage(ColorUtil.colorize(messageRepository.get("format-colors")));
            player.sendMessage(ColorUtil.colorize(messageRepository.get("format-reset-hint")));
            return;
        }

        // Join all remaining args as the format string.
        // This handles unquoted multi-word format like:
        //   /ytchat format %prefix% &e%author% &8» &f%message%
        StringBuilder formatBuilder = new StringBuilder();
        // The loop starts at 1 to skip the "format" token and puts single spaces only between
        // tokens. For example, args "format", "&e%author%", "&f%message%" give "&e%author%
        // &f%message%".
        for (int i = 1; i < args.length; i++) {
            if (i > 1) formatBuilder.append(" ");
            formatBuilder.append(args[i]);
        }
        String format = formatBuilder.toString();

        // Only a format that is exactly "reset" in any case clears the setting. An empty stored
        // format makes the format display fall back to the default.
        if (format.equalsIgnoreCase("reset")) {
            playerDataRepository.setFormat(player.getUniqueId(), "");
            player.sendMessage(ColorUtil.colorize(messageRepository.get("format-reset")));
            return;
        }

        playerDataRepository.setFormat(player.getUniqueId(), format);
        player.sendMessage(ColorUtil.colorize(messageRepository.get("format-updated")));

        // Show preview with sample values
        String preview = format
                .replace("%prefix%", messageRepository.getChatPrefix())
                .replace("%author%", "TestUser")
                .replace("%badge%", "")
                .replace("%message%", "Hello!");
        // The preview uses sample values: the configured prefix, TestUser, an empty badge and
        // Hello!. The whole line is colorized, so &-codes the player typed show up in the preview.
        player.sendMessage(ColorUtil.colorize(
                messageRepository.get("format-preview", "%preview%", preview)));
    }

    private void handleStatus(Player player) {
        UUID uuid = player.getUniqueId();
        // The service is only asked whether a feed runs; the id shown comes from player data,
        // where start saved it.
        if (chatService.isRunning(uuid)) {
            String videoId = playerDataRepository.getVideoId(uuid);
            player.sendMessage(ColorUtil.colorize(
                    messageRepository.get("status-running", "%video_id%", videoId)));
        } else {
            String saved = playerDataRepository.getVideoId(uuid);
            // When nothing runs, a saved id is reported with a hint, and only a missing id gives
            // status-none.
            if (!saved.isEmpty()) {
                player.sendMessage(ColorUtil.colorize(
                        messageRepository.get("status-saved", "%video_id%", saved)));
                player.sendMessage(ColorUtil.colorize(messageRepository.get("status-saved-hint")));
            } else {
                player.sendMessage(ColorUtil.colorize(messageRepository.get("status-none")));
            }
        }
    }

    private boolean handleReload(CommandSender sender) {
        if (!sender.hasPermission("ytchat.reload")) {
            sender.sendMessage(ColorUtil.colorize(messageRepository.get("reload-no-permission")));
            return true;
        }

        // The reply is fetched after messageRepository reloads, so it uses the freshly loaded
        // text.
        configRepository.reload();
        playerDataRepository.reload();
        messageRepository.reload();

        sender.sendMessage(ColorUtil.colorize(messageRepository.get("reload-success")));
        return true;
    }

    private void sendUsage(Player player) {
        // Each usage line is a separate message key, sent as its own chat line.
        player.sendMessage(ColorUtil.colorize(messageRepository.get("usage-header")));
        player.sendMessage(ColorUtil.colorize(messageRepository.get("usage-start")));
        player.sendMessage(ColorUtil.colorize(messageRepository.get("usage-start-reconnect")));
        player.sendMessage(ColorUtil.colorize(messageRepository.get("usage-stop")));
        player.sendMessage(ColorUtil.colorize(messageRepository.get("usage-format")));
        player.sendMessage(ColorUtil.colorize(messageRepository.get("usage-status")));
    }
}
