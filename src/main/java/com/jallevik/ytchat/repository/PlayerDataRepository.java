package com.jallevik.ytchat.repository;

import com.jallevik.ytchat.YTChatPlugin;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Each player's saved video ID and chat format by UUID, in playerdata.yml of the data folder. Every
 * change is saved at once, so both survive a restart.
 */
public class PlayerDataRepository {

    private final File file;
    private final Logger logger;
    private FileConfiguration config;

    public PlayerDataRepository(YTChatPlugin plugin) {
        this.file = new File(plugin.getDataFolder(), "playerdata.yml");
        this.logger = plugin.getLogger();
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    public String getVideoId(UUID uuid) {
        return config.getString(uuid + ".video-id", "");
    }

    public void setVideoId(UUID uuid, String videoId) {
        set(uuid + ".video-id", videoId);
    }

    public String getFormat(UUID uuid) {
        return config.getString(uuid + ".format", "");
    }

    /**
     * An empty format clears the player's own, so the one of message.yml applies.
     */
    public void setFormat(UUID uuid, String format) {
        set(uuid + ".format", format);
    }

    private void set(String path, String value) {
        config.set(path, value);
        try {
            config.save(file);
        } catch (IOException e) {
            logger.severe("Could not save playerdata.yml: " + e.getMessage());
        }
    }

    public void reload() {
        this.config = YamlConfiguration.loadConfiguration(file);
    }
}
