// Stand-in for the Paper server (not the real server): the scheduler; tasks run when the server is ticked by hand.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class Scheduler implements BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long now;

    /** Runs the given number of ticks; each runs the tasks that are due, in the order they were made. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            now++;
            for (Task t : new ArrayList<>(tasks)) {
                if (t.cancelled || t.due > now)
                    continue;
                if (t.period > 0)
                    t.due = now + t.period;
                else
                    t.cancel();
                t.run.run();
            }
        }
    }

    public long currentTick() {
        return now;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        Task t = new Task(task, now + Math.max(1, delay), period);
        tasks.add(t);
        return t;
    }

    private final class Task implements BukkitTask {
        private final Runnable run;
        private long due;
        private final long period;
        private boolean cancelled;

        Task(Runnable run, long due, long period) {
            this.run = run;
            this.due = due;
            this.period = period;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelled = true;
            tasks.remove(this);
        }
    }
}
