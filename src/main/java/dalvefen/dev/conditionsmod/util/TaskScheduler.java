/*
 * Defers Runnables by a count of ticks: each tick() call advances a static counter and runs, in
 * queue order, every queued task whose due tick has been reached. schedule stores the absolute due
 * tick, and string delays go through parseTicks first.
 */
package dalvefen.dev.conditionsmod.util;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TaskScheduler {

    private record ScheduledTask(long runAtTick, Runnable task) {}

    private static final ConcurrentLinkedQueue<ScheduledTask> queue = new ConcurrentLinkedQueue<>();
    /**
     * Counts tick() calls from 0, and due ticks are compared against it.
     */
    private static long tick = 0;

    public static void tick() {
        tick++;
        Iterator<ScheduledTask> it = queue.iterator();
        while (it.hasNext()) {
            var t = it.next();
            if (tick >= t.runAtTick()) {
                // Removal before running means a task that throws is still dropped (its error is
                // printed), and a task scheduling another lands on a later tick.
                it.remove();
                try { t.task().run(); } catch (Exception e) {
                    System.err.println("[ConditionsMod] Scheduled task failed: " + e);
                }
            }
        }
    }

    public static void schedule(String timeArg, Runnable task) {
        schedule(parseTicks(timeArg), task);
    }

    public static void schedule(long delayTicks, Runnable task) {
        // Delays below 1, including zero and negatives, become 1. At tick 10 a delay of 0 gives
        // due tick 11, so the task runs on the next tick() call.
        queue.add(new ScheduledTask(tick + Math.max(1, delayTicks), task));
    }

    /**
     * A suffix s multiplies by 20 and m by 1200, with fractions truncated, while t or no suffix is
     * read as whole ticks: "1.5s" gives 30 and "2m" gives 2400. Null, blank or unparsable input
     * gives 20.
     */
    public static long parseTicks(String arg) {
        if (arg == null || arg.isBlank()) return 20;
        arg = arg.trim().toLowerCase();
        try {
            if (arg.endsWith("s")) return (long)(Double.parseDouble(arg.replace("s","")) * 20);
            if (arg.endsWith("m")) return (long)(Double.parseDouble(arg.replace("m","")) * 1200);
            if (arg.endsWith("t")) return Long.parseLong(arg.replace("t",""));
            return Long.parseLong(arg);
        } catch (NumberFormatException e) {
            return 20;
        }
    }
}
