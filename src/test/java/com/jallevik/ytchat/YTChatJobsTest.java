/*
 * Each test starts the plugin through ServerTest and types console lines as the console or as a
 * joined player. It then waits for printed lines or checks stopReasons, which records the reason
 * of every YTChatStopEvent in order. Live chat is fed by appending lines to the video's file,
 * which connect creates first; each line holds author, an ID, comma-separated roles and text,
 * split by |. Each await searches only past the previous match, so the awaits of a test also fix
 * the order of the output.
 */
package com.jallevik.ytchat;

import com.jallevik.ytchat.event.YTChatStartEvent;
import com.jallevik.ytchat.event.YTChatStopEvent.Reason;
import com.jallevik.ytchat.event.YouTubeChatMessageEvent;
import com.jallevik.ytchat.util.ColorUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * One test a job of the plugin, driven as the console of the server drives it.
 */
class YTChatJobsTest extends ServerTest {

    @Test
    void enablingWritesTheDefaultsAndDisablingStopsRunningSessions() throws Exception {
        start();
        assertTrue(Files.exists(dir.resolve("YTChat/config.yml")));
        assertTrue(Files.exists(dir.resolve("YTChat/message.yml")));
        server.console("join Steve");
        // /ytchat with no arguments prints the command list to the sender.
        server.console("Steve /ytchat");
        await("[Steve] [YTChat] Commands:");
        connect("Steve", "abc");
        // The plugin is disabled while abc is still connected, so that one session ends with
        // PLUGIN_DISABLE and no other reason is recorded.
        stop();
        assertEquals(List.of(Reason.PLUGIN_DISABLE), stopReasons);
    }

    @Test
    void startConnectsWithTheStartSound() throws Exception {
        start();
        server.console("join Steve");
        connect("Steve", "abc");
        // connect already matched the connected message, so the bell must be printed after it for
        // this await to find it.
        await("[Steve] sound BLOCK_NOTE_BLOCK_BELL 1.0 1.0");
        server.console("Steve /ytchat status");
        await("[Steve] [YTChat] Showing the live chat of abc.");
    }

    @Test
    void startWithoutAnIdReconnectsToTheSavedOne() throws Exception {
        start();
        server.console("join Steve");
        connect("Steve", "abc");
        server.console("Steve /ytchat stop");
        // No await follows the stop, so its messages are passed over. Start without an argument
        // must use the ID that the first connect saved.
        server.console("Steve /ytchat start");
        await("Reconnecting to your saved video...");
        await("Connected to the live chat of abc.");
    }

    @Test
    void chatWrittenAfterConnectingReachesThePlayerFormatted() throws Exception {
        start();
        // Written before connecting, so the final assertion requires that only lines added after
        // the connect reach the player.
        chat("abc", "Old|UC0||written before");
        server.console("join Steve");
        connect("Steve", "abc");
        chat("abc", "Bob|UC2||second");
        // Steve has no format of his own, so the default applies. The colour codes are compared
        // exactly: the author in &7, the separator in &8 and the text in &f.
        assertEquals("[Steve] " + ColorUtil.colorize("&#FF0000[YTChat] &7Bob&8: &fsecond"), await("Bob"));
        assertFalse(output().contains("written before"));
    }

    @Test
    void stopDisconnectsWithTheStopSound() throws Exception {
        start();
        server.console("join Steve");
        connect("Steve", "abc");
        server.console("Steve /ytchat stop");
        await("[Steve] [YTChat] Live chat stopped.");
        // The stop message must come before the bass sound, because the awaits run in order.
        await("[Steve] sound BLOCK_NOTE_BLOCK_BASS 1.0 1.0");
        server.console("Steve /ytchat status");
        // The video ID stays saved after the stop, so status still names abc.
        await("[Steve] [YTChat] Not connected. Saved video: abc");
    }

    @Test
    void formatIsPreviewedUsedAndReset() throws Exception {
        start();
        server.console("join Steve");
        connect("Steve", "abc");
        // The preview fills %author% and %message% with TestUser and Hello!, and the colour codes
        // are stripped before matching.
        server.console("Steve /ytchat format &e%author% &8» &f%message%");
        await("Preview: TestUser » Hello!");
        chat("abc", "Bob|UC2||second");
        await("[Steve] Bob » second");
        // reset clears the player's own format, so Carl's message falls back to the default
        // "[YTChat] Carl: third".
        server.console("Steve /ytchat format reset");
        await("Your format is the default again.");
        chat("abc", "Carl|UC3||third");
        await("[Steve] [YTChat] Carl: third");
    }

    @Test
    void statusWithNothingSaved() throws Exception {
        start();
        server.console("join Steve");
        server.console("Steve /ytchat status");
        await("[Steve] [YTChat] Not connected, and no video is saved.");
    }

    @Test
    void reloadFromTheConsoleReadsTheEditedMessages() throws Exception {
        start();
        Path messages = dir.resolve("YTChat/message.yml");
        // Edits message.yml on disk after enabling, so only a reread by reload can print Fresh.
        // The console passes every permission check.
        Files.writeString(messages, Files.readString(messages).replace("Configuration reloaded.", "Fresh."));
        server.console("/ytchat reload");
        await("[console] [YTChat] Fresh.");
    }

    @Test
    void tabCompletesTheSubcommands() throws Exception {
        start();
        // "st" matches start, stop and status in list order, while format and reload do not.
        assertEquals(List.of("start", "stop", "status"), server.tab(server.join("Steve"), "/ytchat st"));
    }

    @Test
    void quitDisconnectsAndJoinReconnectsAlsoAfterARestart() throws Exception {
        start();
        server.console("join Steve");
        connect("Steve", "abc");
        // This format is checked again after the restart below, so it has to be saved to disk
        // rather than kept only in memory.
        server.console("Steve /ytchat format %author% says %message%");
        server.console("quit Steve");
        server.console("join Steve");
        // The quit runs its event before returning, so the DISCONNECT is already recorded when the
        // rejoin happens.
        assertEquals(List.of(Reason.DISCONNECT), stopReasons);
        await("[Steve] [YTChat] Reconnected to your saved live chat.");
        await("[Steve] sound BLOCK_NOTE_BLOCK_BELL");
        stop();
        // A new server on the same folder has to read the saved video and format back from disk.
        // Disabling with Steve connected added PLUGIN_DISABLE.
        start();
        server.console("join Steve");
        await("Reconnected to your saved live chat.");
        chat("abc", "Bob|UC2||hi");
        await("[Steve] Bob says hi");
        server.console("quit Steve");
        // The stand-in's four asynchronous threads are held, so both connects finish after the quit.
        CountDownLatch hold = new CountDownLatch(1);
        for (int i = 0; i < 4; i++) server.getScheduler().runTaskAsynchronously(null, () -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        server.console("join Steve");
        // Both the rejoin and this start begin a connect, and both are still queued behind the
        // held threads when Steve quits.
        server.console("Steve /ytchat start abc");
        server.console("quit Steve");
        hold.countDown();
        await("[Steve] [YTChat] Could not connect to the live chat.");
        stop();
        // stopReasons spans both servers: the first quit, the disable at the restart, and the quit
        // after it. The late connects leave no running session, so the final stop adds nothing.
        assertEquals(List.of(Reason.DISCONNECT, Reason.PLUGIN_DISABLE, Reason.DISCONNECT), stopReasons);
    }

    @Test
    void anotherPluginCanCancelAStartAndAMessage() throws Exception {
        start(new Listener() {
            @EventHandler
            public void onStart(YTChatStartEvent event) {
                // Only the video "blocked" is cancelled; every other start goes ahead.
                event.setCancelled(event.getVideoId().equals("blocked"));
            }

            @EventHandler
            public void onMessage(YouTubeChatMessageEvent event) {
                event.setCancelled(event.getChatMessage().getAuthorName().equals("Spam"));
            }
        });
        // Gives the blocked video a chat file like abc's, so only the cancelled start event sets
        // the two apart.
        chat("blocked", "");
        server.console("join Steve");
        server.console("Steve /ytchat start blocked");
        await("[Steve] [YTChat] Could not connect to the live chat.");
        connect("Steve", "abc");
        chat("abc", "Spam|UC9||buy now");
        chat("abc", "Bob|UC2||second");
        // Spam's line was written before Bob's, so awaiting Bob first gives it time to be handled
        // before its absence is checked.
        await("Bob");
        assertFalse(output().contains("buy now"));
    }
}
