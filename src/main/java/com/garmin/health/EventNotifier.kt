/*
 * Fans batch-transfer callbacks out to a set of registered listeners, and posts each call to the
 * main dispatcher through one scope shared by all instances. Listeners sit in a copy-on-write set,
 * so adding or removing one while an event is being dispatched does not disturb the iteration in
 * progress. Device update and device change events go only to listeners that also implement
 * TransferListener, all handled in one main-thread task. Progress, details, state and error events
 * launch a separate task for each listener. Each listener call is caught and logged, so a throwing
 * listener does not stop the others.
 */
package com.garmin.health

import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

public class EventNotifier (
    initialListeners: Set<BatchTransferListener> = emptySet()
) : BatchTransferListener, TransferListener {
    @androidx.annotation.VisibleForTesting(otherwise = 2)
    public val listeners: CopyOnWriteArraySet<BatchTransferListener> = CopyOnWriteArraySet(initialListeners)

    public companion object {
        private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger("CFT#EventNotifier")
        // Created lazily and shared by every EventNotifier. The SupervisorJob keeps one failed
        // launch from cancelling the scope or other pending callbacks.
        private val scope: CoroutineScope by lazy {
            CoroutineScope(SupervisorJob() + CoroutineName("EventNotifier"))
        }

        // Returns at once, and the block runs later on the main thread. An exception from the
        // block is logged and not rethrown to the caller.
        public fun dispatchToMain(block: () -> Unit) {
            scope.launch(Dispatchers.Main) {
                try {
                    block()
                } catch (e: Exception) {
                    logger.error("callback failed", e)
                }
            }
        }
    }

    public fun addListener(listener: BatchTransferListener) {
        listeners.add(listener)
    }

    public fun removeListener(listener: BatchTransferListener) {
        listeners.remove(listener)
    }

    override fun onDeviceUpdate(device: DeviceInfo, resultContent: String, event: DownloadStatus) {
        // Builds a snapshot list when the event arrives. A listener added after this line but
        // before the main task runs will not receive this event.
        val linkedListeners = listeners.filterIsInstance(TransferListener::class.java)
        // With no TransferListener registered, no coroutine is launched.
        if (linkedListeners.isEmpty()) return
        // A single task calls the linked listeners in set order, so they receive this event back
        // to back on the main thread.
        dispatchToMain { linkedListeners.forEach { listener ->
            try {
                listener.onDeviceUpdate(device, resultContent, event)
            } catch (e: Exception) {
                logger.warn("onDeviceUpdate listener failed", e)
            }
        } }
    }

    override fun onDeviceChanged(device: DeviceInfo) {
        val linkedListeners = listeners.filterIsInstance(TransferListener::class.java)
        if (linkedListeners.isEmpty()) return
        dispatchToMain { linkedListeners.forEach { listener ->
            try {
                listener.onDeviceChanged(device)
            } catch (e: Exception) {
                logger.warn("onDeviceChanged listener failed", e)
            }
        } }
    }

    override fun onProgress(progress: FileTransferProgress) {
        // Each listener gets its own launch, capturing that listener and the progress object.
        listeners.forEach {
            dispatchToMain {
                try {
                    it.onProgress(progress)
                } catch (e: Exception) {
                    logger.warn("onProgress listener failed", e)
                }
            }
        }
    }

    override fun onDetails(details: FileTransfer) {
        listeners.forEach {
            dispatchToMain {
                try {
                    it.onDetails(details)
                } catch (e: Exception) {
                    logger.warn("onDetails listener failed", e)
                }
            }
        }
    }

    override fun onStateChanged(progress: BatchProgress) {
        listeners.forEach {
            dispatchToMain {
                try {
                    it.onStateChanged(progress)
                } catch (e: Exception) {
                    logger.warn("onStateChanged listener failed", e)
                }
            }
        }
    }

    override fun onError(status: BatchTransferEventDetails) {
        listeners.forEach {
            dispatchToMain {
                try {
                    it.onError(status)
                } catch (e: Exception) {
                    logger.warn("onError listener failed", e)
                }
            }
        }
    }
}
