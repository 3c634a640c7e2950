package com.garmin.health

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.slf4j.LoggerFactory

/**
 * Utility for scheduling single tasks (i.e. no duplicate or concurrent execution).
 * A task is scheduled but not cancelled if already triggered.
 * The return value is broadcast to all overlapping task submissions.
 */
public class ScheduledSingleRunner<T>(
    private val enabled: Boolean = false,
    public val clock: Clock = Clock.systemDefault(),
) {
    public val logger by lazy { LoggerFactory.getLogger("ScheduledSingleRunner@${hashCode()}") }

    private inner class ScheduledRun(
        public val timestamp: Long,
        public val scheduledTask: Job,
        public val completion: CompletableDeferred<T>,
    ) {
        override fun toString(): String = "ScheduledRun(timestamp=$timestamp, scheduledTask=$scheduledTask)"
    }

    private val scope by lazy { CoroutineScope(CoroutineName("ScheduledSingleRunner")) }
    private val mutex = Mutex()
    private val scheduledRun: AtomicReference<ScheduledRun?> = AtomicReference(null)

    /**
     * Returns the expected execution time for the task currently scheduled, or `null` if no task is currently scheduled.
     */
    internal suspend fun expectedExecutionTime(): Long? {
        // The lock keeps this read from interleaving with a replacement in joinOrSchedule.
        mutex.withLock {
            log("expectedExecutionTime: ${scheduledRun.get()}")
            return scheduledRun.get()
                ?.takeIf { it.completion.isActive }
                ?.timestamp
        }
    }

    /**
     * Either triggers or joins an already scheduled task.
     *
     * Task will be executed with given [delayMillis].
     * Previously scheduled task (if any) will be replaced if this task has higher priority, all tasks returns result of that task
     */
    public suspend fun joinOrSchedule(
        delayMillis: Long,
        block: suspend () -> T,
    ): T {
        val completion: CompletableDeferred<T>
        mutex.withLock {
            // Absolute target time, e.g. now 1000 and delay 500 give 1500. A pending run at 1400
            // is joined; a pending run at 1600 is replaced by this earlier one.
            val scheduledAt = clock.now() + delayMillis
            val currentScheduledRun = scheduledRun.get()

            // return existing completion when we already have a planned execution with equal or earlier timestamp
            completion =
                if (currentScheduledRun != null && currentScheduledRun.timestamp <= scheduledAt && currentScheduledRun.completion.isActive) {
                    log("Task already scheduled before delay $delayMillis")
                    currentScheduledRun.completion
                } else {
                    log("Schedule task for delay $delayMillis")
                    // cancel any previously scheduled run
                    currentScheduledRun?.scheduledTask?.cancel()

                    // reuse completion when possible
                    val resultCompletion = currentScheduledRun?.completion?.takeIf { it.isActive } ?: CompletableDeferred<T>()
                    // Runs in this class's own scope, so cancelling one caller's await does not
                    // stop the run that other callers share.
                    val newScheduledTask =
                        scope.launch(Dispatchers.Default) {
                            delay(delayMillis)
                            log("Start task for delay $delayMillis")
                            try {
                                resultCompletion.complete(block())
                            } catch (t: Throwable) {
                                resultCompletion.completeExceptionally(t)
                            }
                            log("Finish task for delay $delayMillis")
                            // Cleared only after the completion is set, so expectedExecutionTime
                            // relies on isActive to ignore a finished run still held here.
                            val finishedRun = scheduledRun.get()
                            if (finishedRun?.scheduledTask === coroutineContext[Job]) scheduledRun.compareAndSet(finishedRun, null)
                            log("Finish cleanup for delay $delayMillis")
                        }
                    scheduledRun.set(ScheduledRun(scheduledAt, newScheduledTask, resultCompletion))
                    log("Scheduled task for delay $delayMillis, ${scheduledRun.get()}")
                    resultCompletion
                }
        }
        try {
            // Awaited outside the lock so other callers can join or reschedule meanwhile. Every
            // joined caller gets the same value or exception.
            return completion.await()
        } finally {
            log("Return result for $delayMillis")
        }
    }

    /**
     * Runs [block] if no task is scheduled.
     * Otherwise returns the remaining delay until the scheduled execution time.
     *
     * [checkBackDelayMillis] is used when task is currently running and task status is not active
     * i.e. If scheduler is AFTER running task but BEFORE completing task.
     * This is expected to be less than the expected running time of the task.
     *
     * returns null if block is executed, or the delay until the scheduled execution time.
     */
    public suspend fun runIfUnscheduled(
        block: suspend () -> Unit,
        allowedScheduleDelayMillis: Long? = null,
        checkBackDelayMillis: Long = 2L,
    ): Long? {
        expectedExecutionTime()?.let { nextExecutionTime ->
            log("runIfUnscheduled: $nextExecutionTime, $allowedScheduleDelayMillis")
            // allow for delay/execution at or after next execution time
            if (allowedScheduleDelayMillis == null || nextExecutionTime - clock.now() < allowedScheduleDelayMillis) {
                // Remaining delay, e.g. scheduled 1500 and now 1200 give 300. The result is
                // negative if the scheduled time has passed.
                return nextExecutionTime - clock.now()
            }
        }
        // need some time for expectedExecutionTime to actually complete
        if (checkBackDelayMillis > 0) {
            // A short pause before the second check gives a run that is being scheduled or
            // finished time to show up.
            delay(checkBackDelayMillis)
        }

        // check again
        expectedExecutionTime()?.let { nextExecutionTime ->
            log("runIfUnscheduled: $nextExecutionTime, $allowedScheduleDelayMillis")
            // allow for delay/execution at or after next execution time
            if (allowedScheduleDelayMillis == null || nextExecutionTime - clock.now() < allowedScheduleDelayMillis) {
                return nextExecutionTime - clock.now()
            }
        }

        // Runs in the caller's coroutine and is not recorded in scheduledRun, so joinOrSchedule
        // does not see or join it.
        block()
        return null
    }

    /**
     * With logging disabled, the lazy logger is never created.
     */
    private fun log(msg: String) {
        if (enabled) {
            logger.debug(msg)
        }
    }
}
