// Stand-in of the Bukkit API: runs plug-in tasks.
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Thread> tasks = new CopyOnWriteArrayList<>();

    /** Runs the task on a thread of its own. */
    public void runTaskAsynchronously(Plugin plugin, Runnable task) {
        Thread thread = new Thread(task, "Async task");
        tasks.add(thread);
        thread.start();
    }

    /** Waits for the tasks still running, as the server does when it stops. */
    public void awaitTasks() throws InterruptedException {
        for (Thread task : tasks) {
            task.join();
        }
    }
}
