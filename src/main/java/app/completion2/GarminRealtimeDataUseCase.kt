/*
 * Collects incoming SensorBatch items into batches of up to 500 and stores each batch's samples
 * through the repository as one list. onDataReceived feeds addAccBuffer, which appends to
 * currentBuffer. When currentBuffer reaches batchSize, or when flushAccBuffer is called, the list
 * is moved to pendingBuffers and a drain is started. The drain saves pending lists oldest first,
 * and the waitingHandleAccBuffer flag lets only one drain run at a time. accBufferCount counts
 * added batches so that a timing line is logged every 30 of them.
 */
package app.completion2

import app.model.SensorData.SensorBatch
import app.model.SensorData.SensorSample
import app.model.SensorLogData
import app.model.Task
import logging.AppLogger
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import repository.GarminRealtimeDataRepository

class GarminRealtimeDataUseCase(
    private val currentAccTask: Task.StopWatchGarminStreamAcc,
    private val deviceModel: String,
    private val realtimeDataRepository: GarminRealtimeDataRepository
) {
    private val batchSize = 500
    private var accBufferCount = 0

    /**
     * Replaced with a new list rather than cleared, because the old list object is what goes into
     * pendingBuffers.
     */
    private var currentBuffer: MutableList<SensorBatch> = mutableListOf()

    /**
     * A FIFO queue of lists waiting to be saved. Index 0 is always the oldest.
     */
    private val pendingBuffers: MutableList<List<SensorBatch>> = mutableListOf()
    private val waitingHandleAccBuffer = MutableStateFlow(false)

    /**
     * Exposed so callers can read or reset the counter that logBufferTiming checks against 30.
     */
    fun getAccBufferCount() = accBufferCount

    fun setAccBufferCount(count: Int) {
        accBufferCount = count
    }

    /**
     * Any data that is not a SensorBatch is ignored.
     */
    suspend fun onDataReceived(data: SensorLogData<*, *>) {
        if (data is SensorBatch) {
            addAccBuffer(data)
        }
    }

    suspend fun flushAccBuffer() {
        // Flushes the current buffer even when it holds fewer than batchSize items, which would otherwise stay unsaved.
        handleCurrentAccBuffer()
    }
    private suspend fun addAccBuffer(item: SensorBatch) {
        currentBuffer.add(item)
        logBufferTiming(item)
        // Checked after the item is added, so a save holds exactly batchSize batches unless a
        // flush saves fewer.
        if (currentBuffer.size >= batchSize) handleCurrentAccBuffer()
    }

    private suspend fun handleCurrentAccBuffer() {
        if (currentBuffer.size > 0) {
            moveCurrentBufferToPending()
            // coroutineScope returns only after the launched drain finishes, so this call suspends
            // until the pending buffers are saved.
            coroutineScope {
                launch {
                    handleAccBufferData()
                }
            }
        }
    }

    private suspend fun handleAccBufferData() {
        AppLogger.log("handleAccBufferData: waitingHandleAccBuffer.value = ${waitingHandleAccBuffer.value}")
        // Another call is already draining the pending buffers
        if (waitingHandleAccBuffer.value) return
        waitingHandleAccBuffer.value = true
        try {
            AppLogger.log("accDataWorkingBufferList.size: ${pendingBuffers.size}")
            // The head is removed only after saveAccBuffer returns. If a save throws, that buffer
            // stays at the head, and finally still clears the flag so a later drain can try again.
            while (pendingBuffers.size > 0) {
                saveAccBuffer(pendingBuffers[0])
                pendingBuffers.removeAt(0)
            }
        } finally {
            waitingHandleAccBuffer.value = false
        }
    }

    private fun moveCurrentBufferToPending() {
        pendingBuffers.add(currentBuffer)
        currentBuffer = mutableListOf()
    }

    private fun logBufferTiming(data: SensorBatch) {
        accBufferCount++
        if (accBufferCount == 30) {
            // currentBuffer[0] is safe to read because the item was added before this call. For
            // example, if the first sample of the first buffered batch is at 1000 ms and the new
            // batch starts at 4000 ms, the log shows "4000(3000)".
            val firstData = currentBuffer[0].dataSamples.firstOrNull()
            val lastData = data.dataSamples.firstOrNull()
            if (firstData != null && lastData != null) {
                AppLogger.log("${lastData.timestampMs}(${lastData.timestampMs - firstData.timestampMs})\n")
            }
            accBufferCount = 0
        }
    }


    private suspend fun saveAccBuffer(sampleBuffer: List<SensorBatch>) {
        AppLogger.log("handleAccBufferData")
        // Flattens the samples of all batches into a single list in arrival order. If the list is
        // empty, no save is made.
        val sampleList = mutableListOf<SensorSample>()
        sampleBuffer.forEach { batch ->
            sampleList.addAll(batch.dataSamples)
        }
        if (sampleList.size > 0) {
            AppLogger.log("sampleList.size: ${sampleList.size}")

            realtimeDataRepository.saveAcc(deviceModel, currentAccTask, sampleList)
        }
    }

}
