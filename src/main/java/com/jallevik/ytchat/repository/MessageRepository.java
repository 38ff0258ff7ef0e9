/*
 * Serves chat formatting, sounds, emoji filtering and command texts from message.yml in the plugin
 * data folder. Every getter reads the loaded YAML with a built-in default, so a missing key yields
 * the default instead of null. reload swaps in a fresh parse of the same file.
 */
package com.jallevik.ytchat.repository;

import com.jallevik.ytchat.YTChatPlugin;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MessageRepository {

    private final File file;
    private FileConfiguration config;

    public MessageRepository(YTChatPlugin plugin) {
        // The bundled message.yml is copied out only when no file exists, so edits to an existing
        // copy are kept.
        this.file = new File(plugin.getDataFolder(), "message.yml");
        if (!file.exists()) {
            plugin.saveResource("message.yml", false);
        }
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    public String getChatPrefix() {
        return config.getString("chat.prefix", "&#FF0000[YTChat]");
    }

    public String getChatFormat() {
        return config.getString("chat.format", "%prefix% %author%%badge%&8: &f%message%");
    }

    public String getAuthorColorOwner() {
        return config.getString("chat.author-color.owner", "&#FFD700");
    }

    public String getAuthorColorModerator() {
        return config.getString("chat.author-color.moderator", "&#5555FF");
    }

    public String getAuthorColorVerified() {
        return config.getString("chat.author-color.verified", "&#55FF55");
    }

    public String getAuthorColorDefault() {
        return config.getString("chat.author-color.default", "&7");
    }

    public String getBadgeOwner() {
        return config.getString("chat.badge.owner", " &#FFD700\u265A");
    }

    public String getBadgeModerator() {
        return config.getString("chat.badge.moderator", " &#5555FF\u2692");
    }

    public String getBadgeVerified() {
        return config.getString("chat.badge.verified", " &#55FF55\u2714");
    }

    public String getStartSound() {
        return config.getString("sound.start", "BLOCK_NOTE_BLOCK_BELL");
    }

    public String getStopSound() {
        return config.getString("sound.stop", "BLOCK_NOTE_BLOCK_BASS");
    }

    public float getSoundVolume() {
        // Read as a double from YAML and narrowed to float for the sound call.
        return (float) config.getDouble("sound.volume", 1.0);
    }

    public float getSoundPitch() {
        return (float) config.getDouble("sound.pitch", 1.0);
    }

    public boolean isStripEmoji() {
        return config.getBoolean("filter.strip-emoji", true);
    }

    public String get(String key) {
        // An unknown key yields a visible text naming the missing path rather than null.
        String msg = config.getString("command." + key, "&cMissing message: command." + key);
        // %prefix% is filled with the configured chat prefix, so any command text can reuse it.
        return msg.replace("%prefix%", getChatPrefix());
    }

    public String get(String key, String placeholder, String value) {
        // The extra placeholder is replaced after %prefix%; get(key, "%video%", "abc") returns
        // that command text with %video% turned into abc.
        return get(key).replace(placeholder, value);
    }

    public void reload() {
        // The whole config object is replaced, so the next getter call sees the new values.
        this.config = YamlConfiguration.loadConfiguration(file);
    }
}
