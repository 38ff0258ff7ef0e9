package org.bukkit;

/**
 * Stand-in for a place in a world. The stand-in server has no world, so it holds nothing.
 */
public class Location {
}
