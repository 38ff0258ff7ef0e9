package org.bukkit.command;

/**
 * Stand-in for a command as handed to its executor.
 */
public class Command {
}
