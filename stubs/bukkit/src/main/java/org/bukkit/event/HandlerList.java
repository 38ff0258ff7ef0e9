package org.bukkit.event;

/**
 * Stand-in for an event type's list of handlers. The stand-in plugin manager keeps the handlers
 * itself, so this holds nothing.
 */
public class HandlerList {
}
