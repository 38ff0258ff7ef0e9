/*
 * Sends chat lines with roles and emoji shortcodes and compares the exact coloured line that the
 * player receives, or checks that none arrives.
 */
package com.jallevik.ytchat.listener;

import com.jallevik.ytchat.ServerTest;
import com.jallevik.ytchat.util.ColorUtil;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class ChatMessageListenerTest extends ServerTest {

    @Test
    void authorColourTakesTheFirstRoleWhileBadgesStack() throws Exception {
        start();
        server.console("join Steve");
        connect("Steve", "abc");
        // Alice's first role, owner, gives her name its colour, and each role adds its own badge.
        // The :smile: shortcode is removed, which leaves two spaces in "Hello  world".
        chat("abc", "Alice|UC1|owner,moderator|Hello :smile: world");
        // Mia's first role is verified, yet her name takes moderator's colour, so the name colour
        // is not simply taken from the first role as listed.
        chat("abc", "Mia|UC3|verified,moderator|hi");
        assertEquals("[Steve] " + ColorUtil.colorize("&#FF0000[YTChat] &#FFD700Alice &#FFD700♚ &#5555FF⚒&8: &fHello  world"),
                await("Alice"));
        assertEquals("[Steve] " + ColorUtil.colorize("&#FF0000[YTChat] &#5555FFMia &#5555FF⚒ &#55FF55✔&8: &fhi"),
                await("Mia"));
    }

    @Test
    void messageOfOnlyEmojiIsDropped() throws Exception {
        start();
        server.console("join Steve");
        connect("Steve", "abc");
        // Removing both shortcodes leaves nothing, so the message is dropped. Bob's later line is
        // awaited first to give it time to be handled.
        chat("abc", "Zed|UC4||:smile: :thumbs-up:");
        chat("abc", "Bob|UC2||after");
        await("Bob");
        assertFalse(output().contains("Zed"));
    }
}
