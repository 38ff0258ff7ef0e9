/*
 * Bukkit plugin entry point that builds the plugin's shared objects on enable and stops chat
 * fetching on disable. onEnable writes the default config if none exists and creates one instance
 * of each repository. It passes those same instances to the chat service, both listeners and the
 * ytchat command, so they all read and write one shared state. Only the service is kept as a
 * field, because onDisable needs it.
 */
package com.jallevik.ytchat;

import com.jallevik.ytchat.command.YTChatCommand;
import com.jallevik.ytchat.command.YTChatTabCompleter;
import com.jallevik.ytchat.listener.ChatMessageListener;
import com.jallevik.ytchat.listener.PlayerConnectionListener;
import com.jallevik.ytchat.repository.ChatConfigRepository;
import com.jallevik.ytchat.repository.MessageRepository;
import com.jallevik.ytchat.repository.PlayerDataRepository;
import com.jallevik.ytchat.service.YouTubeChatService;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class YTChatPlugin extends JavaPlugin {

    private YouTubeChatService chatService;

    @Override
    public void onEnable() {
        // Save default config
        saveDefaultConfig();

        // Initialize repositories
        ChatConfigRepository configRepository = new ChatConfigRepository(this);
        PlayerDataRepository playerDataRepository = new PlayerDataRepository(this);
        MessageRepository messageRepository = new MessageRepository(this);

        // Initialize services
        chatService = new YouTubeChatService(this, configRepository);

        // Register listeners
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(
                new ChatMessageListener(this, messageRepository, playerDataRepository),
                this
        );
        pm.registerEvents(
                new PlayerConnectionListener(this, configRepository, playerDataRepository, messageRepository, chatService),
                this
        );

        // Register command
        getCommand("ytchat").setExecutor(
                new YTChatCommand(configRepository, playerDataRepository, messageRepository, chatService)
        );
        // Both command lines need ytchat to be declared in plugin.yml; otherwise getCommand
        // returns null and enabling fails.
        getCommand("ytchat").setTabCompleter(new YTChatTabCompleter());

        getLogger().info("YTChat has been enabled!");
    }

    @Override
    public void onDisable() {
        // Stop all running chat fetchers
        if (chatService != null) {
            // chatService is still null if onEnable failed before creating it, which is why it is
            // checked first.
            chatService.stopAll();
        }

        getLogger().info("YTChat has been disabled!");
    }
}
