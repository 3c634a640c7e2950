/*
 * Turns session milestones, the host's foreground state and device requests into SystemEvent
 * values, and sends each one through the injected SystemEventSender. Every send runs in
 * GlobalScope, so callers return before the event is delivered. The sender's result, or
 * Int.MIN_VALUE if sending throws, is passed to an optional completion callback on a coroutine
 * thread. The request methods map that code onto listener callbacks. Milestones with no mapped
 * event send nothing.
 */
package com.garmin.health

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

public class SystemEventCompat(
    private val eventSender: SystemEventSender,
    connectionId: String,
) {
    private val logger = org.slf4j.LoggerFactory.getLogger(LogTags.create("GDI#", "SystemEventCompat", this, connectionId))

    /**
     * If completion is null, the event is still sent and its result is dropped.
     */
    public fun sendSystemEvent(event: SystemEvent, completion: java.util.function.Consumer<Int?>? = null) {
        logger.info("""sendSystemEvent: $event""")
        GlobalScope.launch {
            try {
                val result = eventSender.send(event)
                completion?.accept(result)
            } catch (err: Exception) {
                // Int.MIN_VALUE tells the caller that the event could not be sent
                completion?.accept(Int.MIN_VALUE)
            }
        }
    }

    public fun onSetupWizardMilestone(newMilestone: SessionMilestone) {
        // For setup, STARTED, FINISHED_WITH_SUCCESS and SKIPPED are mapped, while any other
        // milestone, such as FINISHED_WITH_FAILURE, is ignored.
        when (newMilestone) {
            SessionMilestone.STARTED -> sendSystemEvent(SystemEvent.SETUP_WIZARD_START)
            SessionMilestone.FINISHED_WITH_SUCCESS -> sendSystemEvent(SystemEvent.SETUP_WIZARD_COMPLETE)
            SessionMilestone.SKIPPED -> sendSystemEvent(SystemEvent.SETUP_WIZARD_SKIPPED)
            else -> return
        }
    }

    public fun onSyncMilestone(newMilestone: SessionMilestone) {
        when (newMilestone) {
            SessionMilestone.FINISHED_WITH_SUCCESS -> sendSystemEvent(SystemEvent.SYNC_COMPLETE)
            SessionMilestone.FINISHED_WITH_FAILURE -> sendSystemEvent(SystemEvent.SYNC_FAIL)
            else -> return
        }
    }

    /**
     * Null is accepted and falls to the else branch, so no event is sent.
     */
    public fun onPairingStateChanged(milestone: SessionMilestone?) {
        when (milestone) {
            SessionMilestone.STARTED -> sendSystemEvent(SystemEvent.PAIR_START)
            SessionMilestone.FINISHED_WITH_SUCCESS -> sendSystemEvent(SystemEvent.PAIR_COMPLETE)
            SessionMilestone.FINISHED_WITH_FAILURE -> sendSystemEvent(SystemEvent.PAIR_FAIL)
            else -> return
        }
    }

    public fun setHostForeground(foreground: Boolean) {
        val event = if (foreground) SystemEvent.HOST_DID_ENTER_FOREGROUND else SystemEvent.HOST_DID_ENTER_BACKGROUND
        sendSystemEvent(event)
    }

    public fun requestFactoryReset(callback: DeviceStatusManager.ScreenOnListener?) {
        // Only status 1 calls onScreenOn. Any other value, including Int.MIN_VALUE after a failed
        // send, calls onScreenOff.
        sendSystemEvent(SystemEvent.FACTORY_RESET) { statusCode ->
            if (callback != null) {
                if (statusCode == 1) {
                    callback.onScreenOn()
                } else {
                    callback.onScreenOff()
                }
            }
        }

        // This runs right after the launch, so onScreenOff may come before or after onScreenOn.
        callback?.onScreenOff()
    }

    public fun requestSoftwareUpdate(callback: DeviceStatusManager.ConnectionListener?) {
        // Code 0 calls onConnected. Any other code, including Int.MIN_VALUE after a failed send,
        // calls onDisconnected.
        sendSystemEvent(SystemEvent.DEVICE_SOFTWARE_UPDATE) { code ->
            if (callback != null) {
                if (code == 0) {
                    callback.onConnected()
                } else {
                    callback.onDisconnected()
                }
            }
        }
    }

    public fun requestDisconnect(callback: DeviceStatusManager.DismissListener?) {
        // Code 0 calls onDismiss. Anything else, including a failed send, calls
        // onDismissCancelled.
        sendSystemEvent(SystemEvent.DEVICE_DISCONNECT) { code ->
            if (callback != null) {
                if (code == 0) {
                    callback.onDismiss()
                } else {
                    callback.onDismissCancelled()
                }
            }
        }
    }

}
