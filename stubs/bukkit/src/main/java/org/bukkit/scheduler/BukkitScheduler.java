package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the server's scheduler: one main thread, and a pool for asynchronous tasks. A tick is
 * 50 ms.
 */
public class BukkitScheduler {

    private final ExecutorService main = Executors.newSingleThreadExecutor(task -> new Thread(task, "Server thread"));
    private final ScheduledExecutorService async = Executors.newScheduledThreadPool(4);

    public BukkitTask runTask(JavaPlugin plugin, Runnable task) {
        return new BukkitTask(main.submit(logged(task)));
    }

    public BukkitTask runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        return new BukkitTask(async.submit(logged(task)));
    }

    public BukkitTask runTaskTimerAsynchronously(JavaPlugin plugin, Runnable task, long delay, long period) {
        return new BukkitTask(async.scheduleAtFixedRate(logged(task), delay * 50, period * 50, TimeUnit.MILLISECONDS));
    }

    /**
     * Runs the task on the main thread and waits for it.
     */
    public void runAndWait(Runnable task) {
        try {
            main.submit(logged(task)).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Cancels the repeating tasks and lets the others finish, those on the main thread last, since
     * asynchronous tasks hand their results to it.
     */
    public void shutdown() throws InterruptedException {
        async.shutdown();
        async.awaitTermination(10, TimeUnit.SECONDS);
        main.shutdown();
        main.awaitTermination(10, TimeUnit.SECONDS);
    }

    private static Runnable logged(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                Logger.getLogger("Server").log(Level.SEVERE, "Task failed", e);
            }
        };
    }
}
