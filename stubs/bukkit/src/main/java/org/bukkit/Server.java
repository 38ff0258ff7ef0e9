package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Minecraft server, which cannot be had here. It loads one plugin as a server does,
 * keeps the online players and the operators, and takes console lines; what players and the
 * console are sent is printed, and kept for tests.
 */
public class Server {

    private final File pluginsFolder;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new ConcurrentHashMap<>();
    private final Set<String> operators = ConcurrentHashMap.newKeySet();
    private final List<String> output = Collections.synchronizedList(new ArrayList<>());
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };
    private Map<String, Object> permissions = Map.of();
    private JavaPlugin plugin;

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    /**
     * Reads plugin.yml through the loader, creates the plugin's main class with its data folder
     * plugins/NAME and its commands, and enables it on the main thread.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        permissions = (Map<String, Object>) description.getOrDefault("permissions", Map.of());
        Map<String, PluginCommand> commands = new HashMap<>();
        for (Object command : ((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet()) {
            commands.put((String) command, new PluginCommand());
        }
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name), commands);
        pluginManager.addPlugin(plugin);
        scheduler.runAndWait(plugin::onEnable);
        return plugin;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Player getPlayer(UUID uuid) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    public List<String> getOutput() {
        return output;
    }

    public void print(String line) {
        System.out.println(line);
        output.add(line);
    }

    /**
     * A permission follows its default in plugin.yml: true, false or op. One that plugin.yml does
     * not declare is for operators.
     */
    @SuppressWarnings("unchecked")
    public boolean hasPermission(String playerName, String permission) {
        Object declared = permissions.get(permission);
        Object def = declared instanceof Map<?, ?> map ? ((Map<String, Object>) map).getOrDefault("default", "op") : "op";
        return switch (String.valueOf(def)) {
            case "true" -> true;
            case "op" -> operators.contains(playerName);
            default -> false;
        };
    }

    public Player join(String name) {
        Player player = new Player(this, name);
        scheduler.runAndWait(() -> {
            players.put(name, player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
        });
        return player;
    }

    public void quit(String name) {
        scheduler.runAndWait(() -> {
            pluginManager.callEvent(new PlayerQuitEvent(players.get(name)));
            players.remove(name);
        });
    }

    public void op(String name) {
        operators.add(name);
    }

    /**
     * Runs a command line such as "/ytchat start abc" for the sender, on the main thread.
     */
    public void command(CommandSender sender, String line) {
        String[] words = line.substring(1).split(" ", -1);
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return;
        }
        scheduler.runAndWait(() -> command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length)));
    }

    /**
     * What the command's tab completer offers for the line as typed so far.
     */
    public List<String> tab(CommandSender sender, String line) {
        String[] words = line.substring(1).split(" ", -1);
        return plugin.getCommand(words[0]).tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * Disables the plugin, then lets the tasks that it scheduled finish.
     */
    public void stop() throws InterruptedException {
        scheduler.runAndWait(plugin::onDisable);
        scheduler.shutdown();
    }

    /**
     * One console line: join NAME, quit NAME, op NAME, NAME /command…, /command… or
     * tab NAME /command….
     */
    public void console(String line) {
        String[] words = line.split(" ", 2);
        switch (words[0]) {
            case "join" -> join(words[1]);
            case "quit" -> quit(words[1]);
            case "op" -> op(words[1]);
            case "tab" -> {
                String[] rest = words[1].split(" ", 2);
                print("[" + rest[0] + "] tab " + tab(players.get(rest[0]), rest[1]));
            }
            default -> {
                if (line.startsWith("/")) {
                    command(console, line);
                } else if (words.length == 2 && words[1].startsWith("/") && players.containsKey(words[0])) {
                    command(players.get(words[0]), words[1]);
                } else {
                    print("Unknown console line: " + line);
                }
            }
        }
    }

    /**
     * java -jar bukkit-standin.jar PLUGIN.jar, then console lines on standard input until stop or
     * its end.
     */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        Server server = new Server(new File("plugins"));
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            try {
                server.console(line);
            } catch (RuntimeException e) {
                server.print("Cannot run: " + line + " (" + e + ")");
            }
        }
        server.stop();
    }
}
