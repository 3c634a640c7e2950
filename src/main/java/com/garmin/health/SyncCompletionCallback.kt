/*
 * Adapts a percentage callback so that each reported value goes to the caller first and then marks
 * the logging operation as progressed.
 */
package com.garmin.health

internal class SyncCompletionCallback(private val onProgress: (Int) -> Unit, private val operation: LoggingSyncProcessingOperation) : (Int) -> Unit {

    public fun reportProgress(percentageComplete: Int) {
        this.onProgress.invoke(percentageComplete)
        this.operation.operationDidProgress()
    }

    override fun invoke(progress: Int) {
        reportProgress(progress)
    }
}
