package org.bukkit;

/**
 * Stand-in for Bukkit's sounds: the ones that message.yml names.
 */
public enum Sound {
    BLOCK_NOTE_BLOCK_BELL,
    BLOCK_NOTE_BLOCK_BASS
}
