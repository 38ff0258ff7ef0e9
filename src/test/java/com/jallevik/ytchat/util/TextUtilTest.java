/*
 * Checks the text helpers directly, with no server: emoji shortcode stripping and colour code
 * translation.
 */
package com.jallevik.ytchat.util;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TextUtilTest {

    @Test
    void shortcodesWithDashesAreStrippedAndBlankGivesEmpty() {
        assertEquals("hi", EmojiUtil.stripEmojis(":face-with-tears: hi :x:"));
        assertEquals("", EmojiUtil.stripEmojis("  "));
    }

    @Test
    void hexAndAmpersandCodesAreTranslated() {
        // &#FF0000 becomes §x followed by § before each of its six digits, and &l becomes §l.
        assertEquals("§x§F§F§0§0§0§0a§lb", ColorUtil.colorize("&#FF0000a&lb"));
    }
}
