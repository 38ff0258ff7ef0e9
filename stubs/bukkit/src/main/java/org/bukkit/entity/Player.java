package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for an online player: what it is sent and the sounds played to it are printed by the
 * stand-in server.
 */
public class Player implements CommandSender {

    private final Server server;
    private final String name;
    private final UUID uniqueId;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
        // As on an offline-mode server, the UUID follows from the name alone.
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public boolean isOnline() {
        return server.getPlayer(uniqueId) == this;
    }

    public Location getLocation() {
        return new Location();
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("[" + name + "] sound " + sound + " " + volume + " " + pitch);
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return server.hasPermission(name, permission);
    }
}
