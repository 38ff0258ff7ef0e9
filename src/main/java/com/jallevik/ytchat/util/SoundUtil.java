package com.jallevik.ytchat.util;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class SoundUtil {

    /**
     * Plays the named sound at the player. A name that is no sound plays nothing, since message.yml
     * is the user's to edit.
     */
    public static void play(Player player, String sound, float volume, float pitch) {
        try {
            player.playSound(player.getLocation(), Sound.valueOf(sound), volume, pitch);
        } catch (IllegalArgumentException e) {
            // Not a sound: nothing plays.
        }
    }
}
