/*
 * Removes colon-wrapped shortcode emojis from text with one static regex replace.
 */
package com.jallevik.ytchat.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {

    // Shortcode emojis such as :smile: or :face-with-tears:
    private static final Pattern EMOJI_PATTERN = Pattern.compile(":\\w+(?:-\\w+)*:");

    public static String stripEmojis(String text) {
        // Null or blank input yields "" rather than null.
        if (text == null || text.trim().isEmpty()) return "";
        Matcher matcher = EMOJI_PATTERN.matcher(text);
        // Only the ends are trimmed, so "hi :smile:" becomes "hi", but "a :x: b" keeps two inner
        // spaces.
        return matcher.replaceAll("").trim();
    }
}
