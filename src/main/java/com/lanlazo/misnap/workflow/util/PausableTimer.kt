package com.lanlazo.misnap.workflow.util

import android.os.Handler
import android.os.Looper
import handlerutil.AnalyticsLogger2

/**
 * currentTime is used only to work out remaining delays. uptimeMillis stops during deep sleep,
 * while elapsedRealtime keeps counting.
 */
class PausableTimer(
    looper: Looper,
    private val currentTime: () -> Long
) {

    constructor() : this(Looper.getMainLooper(), PausableTimer.UptimeClock)

    constructor(
        looper: Looper
    ) : this(looper, PausableTimer.ElapsedRealtimeClock)

    private val handler = Handler(looper)

    // Entries are keyed by the hash code of the scheduled runnable
    private val scheduledTasks: HashMap<Int, RunnableEntry> = HashMap()

    private companion object {
        private val UptimeClock = { android.os.SystemClock.uptimeMillis() }
        private val ElapsedRealtimeClock = { android.os.SystemClock.elapsedRealtime() }

        private fun runAndForget(runnable: Runnable, timer: PausableTimer) {
            val entry = timer.scheduledTasks[runnable.hashCode()]
            runnable.run()
            // The entry is removed only after run returns, so isRunning is still true while the
            // runnable executes. An entry stored again during run is kept.
            if (timer.scheduledTasks[runnable.hashCode()] === entry) {
                timer.scheduledTasks.remove(runnable.hashCode())
            }
        }
    }

    private fun wrapTask(runnable: Runnable): Runnable = Runnable { runAndForget(runnable, this) }

    /**
     * Cancels a [Runnable] that was started on this timer.
     *
     * @param runnable [Runnable] to cancel
     */
    fun cancel(runnable: Runnable) {
        scheduledTasks[runnable.hashCode()]?.let { runnableRoster ->
            handler.removeCallbacksAndMessages(runnableRoster)
            scheduledTasks.remove(runnable.hashCode())
        }
    }

    /**
     * Cancels all scheduled tasks
     */
    fun cancelAll() {
        scheduledTasks.clear()
        // A null token removes every callback and message on this timer's handler.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Queries if a [Runnable] is running.
     *
     * @param runnable to query if running or not
     *
     * @return true if runnable is running
     */
    fun isRunning(runnable: Runnable): Boolean = scheduledTasks[runnable.hashCode()]?.isRunning
        ?: false

    /**
     * Pauses a given [Runnable].
     *
     * This method does not save/resume the state of the current [Runnable], so after calling
     * [resume] the entire [Runnable] will be executed.
     *
     * A no-op if one attempts to call [pause] on a runnable that is already paused.
     *
     * @param runnable to be paused
     */
    fun pause(runnable: Runnable) {
        if (!isRunning(runnable)) return
        scheduledTasks[runnable.hashCode()]?.let { runnableRoster ->
            val delay = runnableRoster.delay - (currentTime() - runnableRoster.startTime)
            handler.removeCallbacksAndMessages(runnableRoster)
            scheduledTasks[runnable.hashCode()] = RunnableEntry(currentTime(), delay, false)
        }
    }

    /**
     * Calculates the time remaining in a runnable
     *
     * when [isRunning] == true returns the time until [runnable] completes based
     * current time and when [runnable] was queued
     *
     * when paused and [isRunning] == false returns delay initially queued in millis(ms)
     *
     * @param runnable [Runnable] from running state to return time remaining in
     *
     * @return the time remaining in [runnable]
     */
    fun remainingTime(runnable: Runnable): Long {
        // An overdue task gives a negative value: started at 1000 with delay 5000, it gives -1000
        // at 7000. A paused task returns its stored delay, and an unknown task returns 0.
        if (isRunning(runnable)) {
            scheduledTasks[runnable.hashCode()]?.let { runnableRoster ->
                return runnableRoster.delay - (currentTime() - runnableRoster.startTime)
            }
        } else {
            scheduledTasks[runnable.hashCode()]?.let { runnableRoster ->
                return runnableRoster.delay
            }
        }

        return 0L
    }

    /**
     * Resumes execution of a paused [Runnable].
     *
     * A no-op if one attempts to call [resume] on a runnable that isn't paused.
     *
     * This method will re-execute the full [Runnable]'s code, not continue after the last
     * defined statement executed from [pause].
     *
     * @param runnable to be resumed
     */
    fun resume(runnable: Runnable) {
        if (isRunning(runnable)) return
        scheduledTasks[runnable.hashCode()]?.let { runnableRoster ->
            val newRoster = RunnableEntry(currentTime(), runnableRoster.delay, true)
            AnalyticsLogger2.postDelayed(handler, wrapTask(runnable), newRoster, runnableRoster.delay)
            scheduledTasks[runnable.hashCode()] = newRoster
        }
    }

    /**
     * Starts timer for a [runnable] to be run after (or as close to as possible)
     * a [delay] in mills.
     *
     * @param runnable [Runnable] to queue
     * @param delay to count down from/call [runnable]
     */
    fun start(runnable: Runnable, delay: Long) {
        // Any earlier post for the same hash is removed first, so calling start twice results in
        // one run.
        RunnableEntry(currentTime(), delay, true).also { roster ->
            scheduledTasks[runnable.hashCode()]?.also { oldRoster ->
                handler.removeCallbacksAndMessages(oldRoster)
            }
            scheduledTasks[runnable.hashCode()] = roster
            AnalyticsLogger2.postDelayed(handler, wrapTask(runnable), roster, delay)
        }
    }
}
