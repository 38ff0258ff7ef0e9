package com.jallevik.ytchat.util;

import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

public class ColorUtil {

    // Hex colours such as &#FF0000
    private static final Pattern HEX_PATTERN = Pattern.compile("&#([0-9a-fA-F]{6})");

    /**
     * Turns &#RRGGBB into that hex colour and the & codes into theirs.
     */
    public static String colorize(String text) {
        String hex = HEX_PATTERN.matcher(text).replaceAll(match -> ChatColor.of("#" + match.group(1)).toString());
        return ChatColor.translateAlternateColorCodes('&', hex);
    }
}
