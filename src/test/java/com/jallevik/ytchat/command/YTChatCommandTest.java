/*
 * Command cases that end in failure, replacement or refusal, checked through printed replies and
 * recorded stop reasons. Every test runs on a fresh plugin in a temporary folder.
 */
package com.jallevik.ytchat.command;

import com.jallevik.ytchat.ServerTest;
import com.jallevik.ytchat.event.YTChatStopEvent.Reason;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class YTChatCommandTest extends ServerTest {

    @Test
    void startOfAVideoWithoutLiveChatFailsAndStillSavesTheId() throws Exception {
        start();
        server.console("join Steve");
        // nosuch has no chat file, because only connect or chat creates one, so the start fails.
        // Status then shows that the ID was saved anyway.
        server.console("Steve /ytchat start nosuch");
        await("[Steve] [YTChat] Could not connect to the live chat.");
        server.console("Steve /ytchat status");
        await("[Steve] [YTChat] Not connected. Saved video: nosuch");
    }

    @Test
    void secondStartReplacesTheRunningSession() throws Exception {
        start();
        server.console("join Steve");
        connect("Steve", "abc");
        connect("Steve", "def");
        // The second start ends the first session with REPLACED, and that is the only stop
        // recorded.
        assertEquals(List.of(Reason.REPLACED), stopReasons);
    }

    @Test
    void reloadNeedsItsPermission() throws Exception {
        start();
        server.console("join Steve");
        // Steve was never made an operator, so a permission whose plugin.yml default is op or
        // false is refused.
        server.console("Steve /ytchat reload");
        await("[Steve] [YTChat] You don't have permission to reload.");
    }
}
