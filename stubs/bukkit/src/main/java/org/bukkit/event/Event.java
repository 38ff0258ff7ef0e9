package org.bukkit.event;

/**
 * Stand-in for an event that the plugin manager hands to the registered handlers.
 */
public abstract class Event {

    public Event() {
        this(false);
    }

    /**
     * The stand-in calls every event on the calling thread, so whether it is asynchronous changes
     * nothing here.
     */
    public Event(boolean isAsync) {
    }

    public abstract HandlerList getHandlers();
}
