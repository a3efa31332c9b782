// Stand-in for the game server's scheduler. Sync tasks run on the server thread when the console
// settles (after each line) or ticks; async tasks run on daemon worker threads. settle() also
// waits for the common ForkJoin pool, which CompletableFuture.runAsync uses, to be idle.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Keeps one list of sync tasks, which tick() and settle() drain in order of due tick. Async tasks
 * never enter that list and are only counted until they finish. Every scheduling method here
 * ignores its plugin argument, unlike Bukkit, which rejects a null plugin.
 */
public class Scheduler implements BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private final AtomicInteger pendingAsync = new AtomicInteger();
    private final ExecutorService async = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Server async worker");
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;
    private int nextId = 1;

    private final class Task implements BukkitTask {
        final int id;
        final Runnable runnable;
        final long period;
        long nextRun;
        volatile boolean cancelled;

        Task(Runnable runnable, long delay, long period) {
            this.id = nextId++;
            this.runnable = runnable;
            this.period = period;
            this.nextRun = currentTick + Math.max(0, delay);
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 0, -1);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, -1);
    }

    /** A period below 1 runs the task once. */
    @Override
    public synchronized BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        Task scheduled = new Task(task, delay, period);
        tasks.add(scheduled);
        return scheduled;
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Task scheduled;
        synchronized (this) {
            scheduled = new Task(task, 0, -1);
        }
        pendingAsync.incrementAndGet();
        async.execute(() -> {
            try {
                if (!scheduled.cancelled) {
                    task.run();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                pendingAsync.decrementAndGet();
            }
        });
        return scheduled;
    }

    /** Advances one tick, then settles. */
    public void tick() {
        synchronized (this) {
            currentTick++;
        }
        settle();
    }

    /** Runs every sync task that is due, in order, until no async work is left and none is due. */
    public void settle() {
        Task task;
        while ((task = nextDue()) != null) {
            try {
                task.runnable.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    private Task nextDue() {
        while (true) {
            awaitAsyncIdle();
            synchronized (this) {
                tasks.removeIf(task -> task.cancelled);
                Task due = null;
                for (Task task : tasks) {
                    if (task.nextRun <= currentTick && (due == null || task.nextRun < due.nextRun)) {
                        due = task;
                    }
                }
                if (due == null && pendingAsync.get() == 0) {
                    return null;
                }
                if (due != null) {
                    if (due.period > 0) {
                        due.nextRun += due.period;
                    } else {
                        tasks.remove(due);
                    }
                    return due;
                }
            }
        }
    }

    private void awaitAsyncIdle() {
        ForkJoinPool pool = ForkJoinPool.commonPool();
        while (pendingAsync.get() > 0 || !pool.isQuiescent() || pendingAsync.get() > 0) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
