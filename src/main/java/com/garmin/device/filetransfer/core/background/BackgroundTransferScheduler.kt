/*
 * Picks how long to wait before a background transfer pass and hands retries to WorkManager
 * through RetryTransferWorker. computeDelay first gets a delay for each item with
 * resolveItemDelay, using two data-type sets that it reads fresh from the constructor lambdas on
 * every call. It then folds those into one Delay. The order of checks is: no cursor, any urgent
 * item, quiet hours, the decideDelay override, the position within the hour, and finally the
 * default. The companion builds the two type sets from the agents' sensor priorities and converts
 * epoch milliseconds to local second-of-day.
 */
package com.garmin.device.filetransfer.core.background

import android.content.Context
import androidx.work.ExistingWorkPolicy
import com.garmin.health.BackgroundTransferNotification
import com.garmin.health.ExecutionPriority
import com.garmin.health.ItemResolver
import com.garmin.health.TransferAgent
import com.garmin.health.TransferRequest
import com.garmin.proto.generated.GDIFileAccess
import org.slf4j.LoggerFactory
import java.util.Calendar

/**
 * Open class for transfer scheduling using work manager.
 * Permits custom overriding of key functions.
 */
open class BackgroundTransferScheduler(
    val neverDelayDataTypes: () -> Set<String> = { emptySet() },
    val silentDataTypes: () -> Set<String> = { emptySet() },
) {

    // Both lambdas query the session's agents each time they are invoked, so later calls see
    // agents added after construction.
    constructor(helper:ItemResolver) :
            this(
                neverDelayDataTypes = {
                    getPreferredDataTypes(*helper.session.getTransferAgents().toTypedArray())
                },
                silentDataTypes = {
                    getSilentOnlyTypes(*helper.session.getTransferAgents().toTypedArray())
                })

    init {
        try {
            // Invoking the lambdas here may touch the session during construction, so any
            // throwable is caught and only logged.
            LOGGER.info("init(neverDelayDataTypes=${neverDelayDataTypes().joinToString()}, silentDataTypes=${silentDataTypes().joinToString()})")
        } catch (t: Throwable) {
            LOGGER.warn("init(indeterminate - ${t.message})")
        }
    }

    /**
     * Custom delay (min/max) in seconds
     */
    open fun decideDelay(cursorTime: Long, items: List<TransferRequest>): Delay? {
        // Returning null, or a delay whose max is zero, makes computeDelay fall back to its
        // hour-based SHORT or MEDIUM choice.
        return null
    }

    /**
     * Delay range (min/max) in seconds.
     */
    data class Delay(val minSeconds: Long, val maxSeconds: Long = minSeconds) {
        /**
         * Both values are derived lazily from the seconds, so Delay(90) yields 90000 ms.
         */
        val minMillis: Long by lazy { minSeconds * 1000 }
        val maxMillis: Long by lazy { maxSeconds * 1000 }

        init {
            // Equal bounds are allowed, so Delay(0) is a fixed zero delay. A max below the min
            // throws IllegalStateException.
            if (maxSeconds < minSeconds) {
                error("maxSeconds cannot be smaller than minSeconds")
            }
        }

        companion object {
            val NO_DELAY = Delay(0)
            val SHORT_DELAY = Delay(0, 90)
            val MEDIUM_DELAY = Delay(60, 420)
            val LONG_DELAY = Delay(15 * 60, 3 * 60 * 60)
            val DEFAULT_DELAY = Delay(10 * 60, 60 * 60)
        }
    }

    /**
     * Returns the delay requirements for the transfer pass.
     */
    fun computeDelay(cursorTime: Long, items: List<TransferRequest>): Delay {
        // A zero or negative cursor skips every other rule and returns no delay.
        if (cursorTime <= 0) {
            return Delay.NO_DELAY
        }
        val genericHRTypes = try {
            neverDelayDataTypes()
        } catch (_: Throwable) {
            emptySet()
        }
        val silentDataTypes = try {
            silentDataTypes()
        } catch (_: Throwable) {
            emptySet()
        }
        // Items that match no rule map to null. Null counts as "not DEFAULT_DELAY" below, so it
        // leads into the custom or hour-based branch. An empty list reaches only the quiet-hours
        // check or DEFAULT_DELAY.
        items.map { it.resolveItemDelay(genericHRTypes, silentDataTypes) }.run {
            // Data-class equality compares both bounds, so any zero-zero Delay matches here.
            if (any { it == Delay.NO_DELAY })
                return Delay.NO_DELAY
            if (isQuietHours(cursorTime)) {
                return Delay.LONG_DELAY
            }
            if (any { it != Delay.DEFAULT_DELAY }) {
                val d = decideDelay(cursorTime, items)
                if (d != null ) {
                    if(d.maxSeconds != Delay.NO_DELAY.maxSeconds ) {
                        return d
                    } else {
                        LOGGER.warn("NONE should be applied via neverDelayDataTypes param")
                    }
                }
                // This is the local second within the current hour. For 10:30:00 it is 1800, which
                // passes both tests and gives SHORT_DELAY. For 10:00:30 it is 30, and for 10:59:30
                // it is 3570 (3570 + 60 > 3600); both give MEDIUM_DELAY.
                val diff = getLocalSecondOfDay(cursorTime) % ONE_HOUR_SECONDS
                // Short delay only when the second of the hour is past the medium minimum and still leaves room for it
                return if (diff > Delay.MEDIUM_DELAY.minSeconds && diff + Delay.MEDIUM_DELAY.minSeconds <= ONE_HOUR_SECONDS) {
                    Delay.SHORT_DELAY
                } else {
                    Delay.MEDIUM_DELAY
                }
            }
            return Delay.DEFAULT_DELAY
        }
    }

    open fun scheduleBackgroundRetry(
        context: Context,
        delay: Long,
        connectionId: String,
        notification: BackgroundTransferNotification?,
        existingWorkPolicy: ExistingWorkPolicy = ExistingWorkPolicy.APPEND_OR_REPLACE
    ) {
        RetryTransferWorker.enqueueRetry(
            context,
            delay,
            connectionId,
            notification,
            existingWorkPolicy = existingWorkPolicy
        )
    }

    // Rules run in order. For example, a silent type with IMMEDIATE urgency skips rule one and
    // returns NO_DELAY only if it is also in the never-delay set. Otherwise it returns null.
    fun TransferRequest.resolveItemDelay(
        neverDelayDataTypes: Set<String>,
        silentDataTypes: Set<String>
    ): Delay? {
        if (urgency == GDIFileAccess.ItemReference.Urgency.IMMEDIATE && dataType !in silentDataTypes) {
            return Delay.NO_DELAY
        }
        if (dataType in neverDelayDataTypes && urgency != GDIFileAccess.ItemReference.Urgency.SLOW) {
            return Delay.NO_DELAY
        }
        if (urgency == GDIFileAccess.ItemReference.Urgency.SLOW && dataType !in neverDelayDataTypes) {
            return Delay.DEFAULT_DELAY
        }
        if (dataType in silentDataTypes && urgency != GDIFileAccess.ItemReference.Urgency.IMMEDIATE) {
            return Delay.DEFAULT_DELAY
        }
        return null
    }

    companion object {
        private val LOGGER = LoggerFactory.getLogger("CFT#TransferScheduler")
        const val ONE_DAY_SECONDS = 24 * 3600L
        const val ONE_HOUR_SECONDS = 3600L

        const val FIVE_MINUTES_SECONDS = 5 * 60L
        const val TEN_MINUTES_SECONDS = 10 * 60L

        /**
         * Collects every sensor key that any agent marks PREFERRED, merging duplicates across
         * agents.
         */
        fun getPreferredDataTypes(vararg agents: TransferAgent): Set<String> {
            val all = HashSet<String>()
            agents.forEach { agent ->
                all.addAll(
                    agent.sensors
                        .filter { it.value == ExecutionPriority.PREFERRED }
                        .map { it.key })
            }
            return all
        }

        /**
         * For example, if agent A marks "x" SILENT but agent B marks "x" PREFERRED, then "x" is
         * removed. Only types that every agent using them marks silent remain.
         */
        fun getSilentOnlyTypes(vararg agents: TransferAgent): Set<String> {
            val all = HashSet<String>()
            agents.forEach { agent ->
                all.addAll(
                    agent.sensors
                        .filter { it.value == ExecutionPriority.SILENT }
                        .map { it.key })
            }
            // Drop types that any agent also uses with a non-silent priority
            agents.forEach { agent ->
                all.removeAll(
                    agent.sensors
                        .filter { it.value != ExecutionPriority.SILENT }
                        .map { it.key }
                        .toSet())
            }
            return all
        }

        /**
         * Return true if time is 0 min to 10 mins or 23:55 to 23:59
         */
        fun isQuietHours(time: Long): Boolean {
            val timeLocalSecondOfDay = getLocalSecondOfDay(time)
            // Local seconds 0 through 600 inclusive, or anything after 86100 (23:55:00), count as
            // quiet.
            return timeLocalSecondOfDay <= TEN_MINUTES_SECONDS || timeLocalSecondOfDay + FIVE_MINUTES_SECONDS > ONE_DAY_SECONDS
        }

        fun getLocalSecondOfDay(time: Long): Long {
            // The zone offset for that instant (including DST) is added in milliseconds before
            // converting to seconds and wrapping at one day.
            return (time + Calendar.getInstance().timeZone.getOffset(time)) / 1000 % ONE_DAY_SECONDS
        }
    }
}
