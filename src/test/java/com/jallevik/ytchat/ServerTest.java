package com.jallevik.ytchat;

import com.jallevik.ytchat.event.YTChatStopEvent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.ChatColor;
import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Loads the plugin from the test class path into the stand-in server, with the temporary folder as
 * both its plugins folder and the folder of the live chat files, and waits for what it prints.
 */
public abstract class ServerTest {

    @TempDir
    protected Path dir;
    protected Server server;
    protected final List<YTChatStopEvent.Reason> stopReasons = new CopyOnWriteArrayList<>();
    private int seen;

    /**
     * The listeners are registered before the plugin, as those of a plugin loaded earlier are.
     */
    protected void start(Listener... listeners) throws Exception {
        System.setProperty("youtubelivechat.dir", dir.toString());
        server = new Server(dir.toFile());
        seen = 0;
        for (Listener listener : listeners) server.getPluginManager().registerEvents(listener, null);
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onStop(YTChatStopEvent event) {
                stopReasons.add(event.getReason());
            }
        }, null);
        server.load(getClass().getClassLoader());
    }

    @AfterEach
    protected void stop() throws InterruptedException {
        if (server != null) server.stop();
        server = null;
    }

    protected void chat(String video, String line) throws IOException {
        Files.writeString(dir.resolve(video + ".txt"), line + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    protected void connect(String player, String video) throws Exception {
        Files.writeString(dir.resolve(video + ".txt"), "", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        server.console(player + " /ytchat start " + video);
        await("Connected to the live chat of " + video + ".");
    }

    /**
     * Waits up to five seconds for a line after the last one awaited that, without colours,
     * contains the text, and returns it with its colours.
     */
    protected String await(String text) throws InterruptedException {
        for (int tries = 0; tries < 250; tries++) {
            List<String> output = List.copyOf(server.getOutput());
            for (int i = seen; i < output.size(); i++) {
                if (ChatColor.stripColor(output.get(i)).contains(text)) {
                    seen = i + 1;
                    return output.get(i);
                }
            }
            Thread.sleep(20);
        }
        return fail("Not printed: " + text + "\n" + output());
    }

    protected String output() {
        return ChatColor.stripColor(String.join("\n", server.getOutput()));
    }
}
