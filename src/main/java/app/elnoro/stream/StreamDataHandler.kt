/*
 * Collects sensor samples into a current buffer and, when it reaches bufferSize or a flush is
 * requested, moves it onto a queue of full buffers. The queue is drained oldest first, and each
 * non-empty buffer is written through the repository when uploading is on. A flag stops a second
 * drain from starting while one is running.
 */
package app.elnoro.stream

import app.model.StreamSession
import logging.AppLogger
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import repository.StreamDataRepository

class StreamDataHandler(
    private val currentStreamTask: StreamSession,
    private val deviceModel: String,
    private val deviceSerial: String,
    private val streamDataRepository: StreamDataRepository,
    private val bufferSize: Int = 800,
    private val uploadEnabled: Boolean = true
) {
    /**
     * Counts samples since the last timestamp log line and is reset to zero on every 13th sample.
     */
    var sampleCounter = 0
    private val dataWorkingBufferList =
        mutableListOf<List<app.model.SensorSample>>()
    /**
     * This list is swapped for a new one rather than cleared, so a buffer already in the queue is
     * not changed by later adds.
     */
    private var currentBuffer = mutableListOf<app.model.SensorSample>()
    /**
     * Set to true while processDataBuffer is draining the queue.
     */
    private val waitingHandleDataBuffer = MutableStateFlow(false)

    private suspend fun handleBufferData(sampleList: List<app.model.SensorSample>) {
        AppLogger.log("handleBufferData")
        if (sampleList.size > 0) {
            AppLogger.log("sampleList.size: ${sampleList.size}")
            if (uploadEnabled) {
                streamDataRepository.insertStreamDataToDb(
                    deviceModel = deviceModel,
                    deviceSerial = deviceSerial,
                    streamSession = currentStreamTask,
                    samples = sampleList
                )
            }
        }
    }

    suspend fun handleCurrentDataBuffer() {
        if (currentBuffer.size > 0) {
            queueCurrentBuffer()
            // coroutineScope waits for the launched drain, so this returns only after the queue is
            // empty or the drain has bailed out early.
            coroutineScope {
                launch {
                    processDataBuffer()
                }
            }
        }
    }

    suspend fun flushCurrentDataBuffer() {
        handleCurrentDataBuffer()
    }

    suspend fun addSample(sample: app.model.SensorSample) {
        currentBuffer.add(sample)
        logSampleTimestamp(sample)
        // With the default bufferSize of 800, adding the 800th sample triggers the hand-off.
        if (currentBuffer.size >= bufferSize) {
            handleCurrentDataBuffer()
        }
    }

    // Logs every 13th sample's timestamp and its offset from the first sample in the buffer
    private fun logSampleTimestamp(sample: app.model.SensorSample) {
        sampleCounter++
        if (sampleCounter == 13) {
            // The sample was just added, so index 0 always exists here.
            val firstSampleTimeStamp = currentBuffer[0].timestamp
            AppLogger.log("${sample.timestamp}(${sample.timestamp - firstSampleTimeStamp})\n")
            sampleCounter = 0
        }
    }

    private suspend fun processDataBuffer() {
        AppLogger.log("processDataBuffer: waitingHandleDataBuffer.value = ${waitingHandleDataBuffer.value}")
        // Another call is already draining the queued buffers
        if (waitingHandleDataBuffer.value) {
            return
        }

        waitingHandleDataBuffer.value = true
        try {
            AppLogger.log("dataWorkingBufferList.size: ${dataWorkingBufferList.size}")
            while (dataWorkingBufferList.size > 0) {
                val sampleList = dataWorkingBufferList[0]
                handleBufferData(sampleList)
                // The buffer is removed only after it has been handled, so an insert that throws
                // leaves it at the head of the queue.
                dataWorkingBufferList.removeAt(0)
            }
        } finally {
            // The flag is reset in finally, so an exception cannot make every later drain return
            // early.
            waitingHandleDataBuffer.value = false
        }
    }

    private fun queueCurrentBuffer() {
        val queueBuffer = currentBuffer
        currentBuffer = mutableListOf()
        dataWorkingBufferList.add(queueBuffer)
    }
}
