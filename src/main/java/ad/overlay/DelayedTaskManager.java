/*
 * Keeps pausable one-shot timers for an owner: seekTo schedules a task that calls the owner's
 * onDelayElapsed and then removes itself, pause freezes each task's remaining time, play reposts
 * it, and cancelAll stops and forgets them all. Most listener callbacks are empty here, and
 * subclasses must supply getKey.
 */
package ad.overlay;

import app.util.SafeRunnableUtils;
import host.TaskHost;
import support.Scheduler;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class DelayedTaskManager implements PlaybackControl, IntegerCallback, Refreshable, ProgressListener, AdEventListener, MediaAudio, Releasable {

    public final TaskHost owner;
    public final List<DelayedTask> tasks;

    public DelayedTaskManager(TaskHost owner) {
        // A copy-on-write list lets pause and play iterate a snapshot while a firing task removes
        // itself, without ConcurrentModificationException.
        this.tasks = new CopyOnWriteArrayList();
        this.owner = owner;
    }

    public static List tasksOf(DelayedTaskManager delayedTaskManager) {
        return delayedTaskManager.tasks;
    }

    @Override
    public void onValue(Integer value) {
    }

    public void cancelAll() {
        Iterator it = this.tasks.iterator();
        while (it.hasNext()) {
            ((DelayedTask) it.next()).pause();
        }
        // Tasks are paused first so none still fires after the list is cleared.
        this.tasks.clear();
    }

    public abstract String getKey();

    @Override
    public void onFinish() {
    }

    public TaskHost getOwner() {
        return this.owner;
    }

    @Override
    public void release() {
    }

    @Override
    public void pause() {
        Iterator it = this.tasks.iterator();
        while (it.hasNext()) {
            ((DelayedTask) it.next()).pause();
        }
    }

    @Override
    public void seekTo(long delayMillis) {
        // One-shot task that notifies the owner when the delay has passed
        DelayedTask task = new DelayedTask() {
            @Override
            public void onRun() {
                DelayedTaskManager.this.getOwner().onDelayElapsed();
                DelayedTaskManager.tasksOf(DelayedTaskManager.this).remove(this);
            }
        };
        this.tasks.add(task);
        task.schedule(delayMillis);
    }

    @Override
    public void play() {
        for (DelayedTask delayedTask : this.tasks) {
            delayedTask.post();
        }
    }

    public static abstract class DelayedTask implements TaskCallback {
        public long delayMillis;
        /**
         * Wall-clock time at which the pending run is due; pause turns it back into a remaining
         * delayMillis.
         */
        public long deadline;

        public final long calculateRemainingTime() {
            // Clamped at zero so an overdue task resumes with no delay rather than a negative one.
            return Math.max(this.deadline - System.currentTimeMillis(), 0L);
        }

        public void schedule(long delayMillis) {
            this.delayMillis = delayMillis;
            this.deadline = System.currentTimeMillis() + delayMillis;
            post();
        }

        @Override
        public void onError(Throwable throwable) {
            // Errors raised by the task are only logged through AdaptiveLog.
            TaskErrorHandler.handle(this, throwable);
        }

        public void pause() {
            // For example, a 5000 ms task paused after 2000 ms keeps 3000 ms, which the next post
            // uses.
            this.delayMillis = calculateRemainingTime();
            Scheduler.cancel(this);
        }

        public void post() {
            long delay = this.delayMillis;
            this.deadline = System.currentTimeMillis() + delay;
            // A zero delay, including a clamped overdue one, is posted to run at once.
            if (delay > 0) {
                Scheduler.postDelayed(this, delay);
            } else {
                Scheduler.post(this);
            }
        }

        @Override
        public void run() {
            SafeRunnableUtils.run(this);
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onValueChanged(Integer value) {
    }

    @Override
    public void onProgress(long position, long duration, float progress) {
    }

    @Override
    public void onEvent(String event) {
    }
}
