/*
 * Stores analytics events as JSON files in a private app directory and reads them back in
 * size-limited batches. enqueueEvent validates on the caller's thread, then serializes and writes
 * on an IO coroutine, passing each written file to an optional listener. loadCachedEvents drops
 * expired or unparseable files while it batches. deleteCachedEvents removes files once the caller
 * is done with them, so a file stays on disk until it is deleted or ages out.
 */
package com.garmin.health

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.core.util.AtomicFile
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

internal class LocalEventCache(private val config: OmtAnalyticConfiguration, private val delegate: AnalyticsDelegate) {
    private val scope = CoroutineScope(CoroutineName("LocalCache") + Dispatchers.IO)
    private val gson: Gson by lazy(LazyThreadSafetyMode.NONE) { Gson() }

    /**
     * Pairs the on-disk file with its parsed event, so the same file can later be passed to
     * deleteCachedEvents.
     */
    data class CachedEvent(val file: File, val event: GenericAnalyticEvent)

    interface CacheListener {
        @WorkerThread
        fun onEventCached(cachedEvent: CachedEvent)
    }

    /**
     * A validation failure can throw IllegalArgumentException here, on the caller's thread, when
     * the config asks for it. Failures after launch are only logged, and the listener is skipped
     * when the write fails.
     */
    fun enqueueEvent(event: OmtAnalyticEvent, listener: CacheListener?) {
        if (!isEventValid(event)) {
            return
        }
        scope.launch {
            try {
                val eventValue = GenericAnalyticEvent.fromEvent(event)
                gson.toJson(eventValue).let {
                    val file = saveSerialized(it)
                    if (file != null) {
                        listener?.onEventCached(CachedEvent(file, eventValue))
                    }
                }
            } catch (e: Exception) {
                logger.error("enqueueEvent", e)
            }
        }
    }

    private fun isEventValid(event: OmtAnalyticEvent): Boolean {
        if (event.eventType.length > MAX_EVENT_TYPE_LENGTH) {
            reportError("Event type too long: ${event.eventType.length}")
            return false
        }
        // A UTF-8 char takes at most 4 bytes, so only encode when the payload may be too large
        if (event.payload.length * 4 > MAX_PAYLOAD_BYTES) {
            val size = event.payload.toByteArray().size
            if (size > MAX_PAYLOAD_BYTES) {
                reportError("Event payload too long: $size")
                return false
            }
        }

        return true
    }

    private fun reportError(message: String) {
        if (config.throwsExceptionWhenValidationFails) {
            throw IllegalArgumentException(message)
        } else {
            logger.warn(message)
        }
    }

    @WorkerThread
    private fun saveSerialized(event: String): File? {
        var parcelFile: AtomicFile? = null
        var fos: FileOutputStream? = null
        try {
            // Mode 0 is Context.MODE_PRIVATE, so the directory belongs to this app alone.
            val storageDir = delegate.context.getDir(CACHE_DIR, 0)
            storageDir.mkdirs()
            // The random UUID name keeps concurrent writes apart. AtomicFile commits the content
            // only on finishWrite, and failWrite discards a partial write.
            val outFile = File(storageDir, UUID.randomUUID().toString())
            parcelFile = AtomicFile(outFile)
            fos = parcelFile.startWrite()
            fos.write(event.toByteArray())
            parcelFile.finishWrite(fos)
            return outFile
        } catch (e: Exception) {
            logger.error("Failed to save serialized event", e)
            parcelFile?.failWrite(fos)
        }
        return null
    }

    companion object {
        private val logger by lazy { LoggerFactory.getLogger("OMT#LocalCache") }

        /**
         * Loads raw files and converts them to events
         * Also ensures removal of an old file event
         * @param maxBytes maximum bytes returned by this batch
         */
        fun loadCachedEvents(context: Context, maxBytes: Int): List<CachedEvent> {
            val fileList = context.getDir(CACHE_DIR, 0).listFiles()
            return if (fileList?.isNotEmpty() == true) {
                val eventList = mutableListOf<CachedEvent>()
                // load up to maxbytes
                val gson = Gson()
                var bytesRead = 0
                // File order comes from listFiles and is unspecified. The batch ends at the first
                // file that would push the total past maxBytes, even if later files are smaller,
                // so a first file larger than maxBytes yields an empty list.
                for (file in fileList) {
                    if(bytesRead + file.length() > maxBytes) {
                        break
                    }
                    // Expired files are deleted and not counted in bytesRead. The size check above
                    // runs first, so an oversized expired file still ends the batch without being
                    // deleted.
                    if (System.currentTimeMillis() - file.lastModified() > MAX_CACHE_AGE_MS) {
                        file.delete()
                        continue
                    }
                    val eventBytes = file.readBytes()
                    // These bytes count even when parsing then fails and the file is deleted.
                    bytesRead += eventBytes.size
                    parseEvent(eventBytes, gson)?.let {
                        eventList.add(CachedEvent(file, it))
                    } ?: run {
                        // If we can't parse it, delete it
                        file.deleteRecursively()
                    }
                }
                eventList
            } else {
                emptyList()
            }
        }

        /**
         * Any JSON or decoding error becomes null, which tells the caller to delete the file.
         */
        private fun parseEvent(byteArray: ByteArray, gson: Gson): GenericAnalyticEvent? {
            return try {
                gson.fromJson(String(byteArray, Charsets.UTF_8), GenericAnalyticEvent::class.java)
            } catch(e: Exception) {
                logger.error("Failed to parse", e)
                null
            }
        }

        fun deleteCachedEvents(caches: List<CachedEvent>) {
            caches.forEach {
                // A failed delete is logged and the loop goes on, so that file can be returned
                // again by a later load.
                if (!it.file.delete()) {
                    logger.error("Failed to delete <${it.file.name}>")
                }
            }
        }

        private const val MAX_EVENT_TYPE_LENGTH = 450
        private const val MAX_PAYLOAD_BYTES = 4 * 1024 * 1024
        private const val MAX_CACHE_AGE_MS = 1209600000L // 14 days
        private const val CACHE_DIR = "OMT_ANALYTICS_DIR"
    }
}
