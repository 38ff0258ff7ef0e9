/*
 * Reads the polling interval and the auto-reconnect switch from the plugin's main config each time
 * they are asked for, and reloads that config on request.
 */
package com.jallevik.ytchat.repository;

import org.bukkit.plugin.java.JavaPlugin;

public class ChatConfigRepository {

    private final JavaPlugin plugin;

    public ChatConfigRepository(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public long getPollIntervalTicks() {
        // The config value is multiplied by 20 ticks per second; the default 5 gives 100 ticks.
        return plugin.getConfig().getLong("poll-interval", 5) * 20L;
    }

    public boolean isAutoReconnect() {
        return plugin.getConfig().getBoolean("auto-reconnect", true);
    }

    public void reload() {
        plugin.reloadConfig();
    }
}
