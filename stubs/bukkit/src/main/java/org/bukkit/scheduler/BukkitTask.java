package org.bukkit.scheduler;

import java.util.concurrent.Future;

/**
 * Stand-in for a scheduled task, which can be cancelled.
 */
public class BukkitTask {

    private final Future<?> future;

    public BukkitTask(Future<?> future) {
        this.future = future;
    }

    public void cancel() {
        future.cancel(false);
    }
}
