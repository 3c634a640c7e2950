/*
 * Tracks the phases of a sync as a future: operation status events are mapped by operation name
 * onto five timestamps, and each timestamp is recorded once, at its first matching event. The
 * finished block passed in runs through a listener when the future completes, and create builds an
 * instance already failed with a given throwable. The has and was queries report whether a
 * timestamp exists, and the timestamp getters are safe to call only after the matching query
 * returns true.
 */
package com.garmin.health

import com.garmin.health.sync.SyncCompletion

/**
 * [SyncCompletion] that records when the standard sync was requested, started and completed,
 * and when the logging sync started and completed.
 */
class SyncCompletionImpl @JvmOverloads constructor(mFinishedBlock: () -> Unit = {}) : SyncFuture(), SyncCompletion {

    // Registers the finished block as a completion listener, so it runs through the cached
    // executor and not inline with this constructor.
    init {
        this.addListener(
            {
                mFinishedBlock()
            }, FutureExecutors.getCachedExecutor()
        )
    }

    private var standardSyncRequestMillis: Long? = null
    private var standardSyncStartMillis: Long? = null
    private var standardSyncCompleteMillis: Long? = null
    private var loggingSyncStartMillis: Long? = null
    private var loggingSyncCompleteMillis: Long? = null

    /**
     * Records the time of the sync phase that matches the operation's name and state.
     *
     * @param operationName name of the sync operation
     * @param operationState state of the sync operation
     */
    override fun execute(operationName: String, operationState: OperationStatus) {
        try {
            // The name must match a RequestMode constant exactly; an unknown name makes
            // enumValueOf throw, the catch below ignores it, and the event is dropped.
            when (enumValueOf<RequestMode>(operationName)) {
                RequestMode.REQUEST -> {
                    if (OperationStatus.STARTED == operationState) {
                        recordStandardSyncRequested()
                    }
                }
                RequestMode.WELLNESS -> {
                    if (OperationStatus.STARTED == operationState) {
                        recordStandardSyncStarted()
                    }
                }
                // A phase counts as completed at the FINISHED state of its processing step, while
                // its start comes from the STARTED state of the step itself; REQUEST with STARTED
                // marks the request time.
                RequestMode.WELLNESS_PROCESSING -> {
                    if (OperationStatus.FINISHED == operationState) {
                        recordStandardSyncCompleted()
                    }
                }
                RequestMode.HSA_LOGGING -> {
                    if (OperationStatus.STARTED == operationState) {
                        recordLoggingSyncStarted()
                    }
                }
                RequestMode.HSA_LOGGING_PROCESSING -> {
                    if (OperationStatus.FINISHED == operationState) {
                        recordLoggingSyncCompleted()
                    }
                }
                else -> {}
            }
        } catch (ignored: Throwable) {
            // ignore.
        }
    }

    override fun hasLoggingSyncCompleted() = loggingSyncCompleteMillis != null
    override fun hasLoggingSyncStarted() = loggingSyncStartMillis != null
    override fun wasStandardSyncRequested() = standardSyncRequestMillis != null
    override fun hasStandardSyncCompleted() = standardSyncCompleteMillis != null
    override fun hasStandardSyncStarted() = standardSyncStartMillis != null
    // These throw a NullPointerException if the matching phase was never recorded, so check the
    // has or was query first.
    override fun loggingSyncCompleteTimestamp(): Long = loggingSyncCompleteMillis!!
    override fun loggingSyncStartTimestamp(): Long = loggingSyncStartMillis!!
    override fun standardSyncCompleteTimestamp(): Long = standardSyncCompleteMillis!!
    override fun standardSyncRequestTimestamp(): Long = standardSyncRequestMillis!!
    override fun standardSyncStartTimestamp(): Long = standardSyncStartMillis!!
    // Each record method keeps only the first time: a second FINISHED event for logging processing
    // leaves the original timestamp.
    private fun recordLoggingSyncCompleted() {
        if (!hasLoggingSyncCompleted()) {
            loggingSyncCompleteMillis = System.currentTimeMillis()
        }
    }

    private fun recordLoggingSyncStarted() {
        if (!hasLoggingSyncStarted()) {
            loggingSyncStartMillis = System.currentTimeMillis()
        }
    }

    private fun recordStandardSyncRequested() {
        if (!wasStandardSyncRequested()) {
            standardSyncRequestMillis = System.currentTimeMillis()
        }
    }

    private fun recordStandardSyncCompleted() {
        if (!hasStandardSyncCompleted()) {
            standardSyncCompleteMillis = System.currentTimeMillis()
        }
    }

    private fun recordStandardSyncStarted() {
        if (!hasStandardSyncStarted()) {
            standardSyncStartMillis = System.currentTimeMillis()
        }
    }

    companion object {
        private val LOG = Logger.forClass(SyncCompletion::class.java)

        @JvmStatic
        fun create(t: Throwable?): SyncCompletion {
            val pn = SyncCompletionImpl()
            if (t != null) {
                pn.setException(t)
            }
            return pn
        }
    }
}
