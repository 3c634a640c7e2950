package com.garmin.health

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

public class SystemEventCompat(
    private val eventSender: SystemEventSender,
    connectionId: String,
) {
    private val logger = org.slf4j.LoggerFactory.getLogger(LogTags.create("GDI#", "SystemEventCompat", this, connectionId))

    /**
     * Returns at once; the send runs on GlobalScope, so completion fires later on a coroutine
     * thread and is not tied to any lifecycle.
     */
    public fun sendSystemEvent(event: DeviceEvent3, completion: y4.e_2<Int?>? = null) {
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

    /**
     * Only the three listed milestones produce an event; any other milestone is ignored.
     */
    public fun onSetupWizardMilestone(newMilestone: SessionMilestone) {
        when (newMilestone) {
            SessionMilestone.STARTED -> sendSystemEvent(DeviceEvent3.SETUP_WIZARD_START)
            SessionMilestone.FINISHED_WITH_SUCCESS -> sendSystemEvent(DeviceEvent3.SETUP_WIZARD_COMPLETE)
            SessionMilestone.SKIPPED -> sendSystemEvent(DeviceEvent3.SETUP_WIZARD_SKIPPED)
            else -> return
        }
    }

    public fun onSyncMilestone(newMilestone: SessionMilestone) {
        when (newMilestone) {
            SessionMilestone.FINISHED_WITH_SUCCESS -> sendSystemEvent(DeviceEvent3.SYNC_COMPLETE)
            SessionMilestone.FINISHED_WITH_FAILURE -> sendSystemEvent(DeviceEvent3.SYNC_FAIL)
            else -> return
        }
    }

    /**
     * A null milestone falls to the else branch and sends nothing.
     */
    public fun onPairingStateChanged(milestone: SessionMilestone?) {
        when (milestone) {
            SessionMilestone.STARTED -> sendSystemEvent(DeviceEvent3.PAIR_START)
            SessionMilestone.FINISHED_WITH_SUCCESS -> sendSystemEvent(DeviceEvent3.PAIR_COMPLETE)
            SessionMilestone.FINISHED_WITH_FAILURE -> sendSystemEvent(DeviceEvent3.PAIR_FAIL)
            else -> return
        }
    }

    public fun setHostForeground(foreground: Boolean) {
        val event = if (foreground) DeviceEvent3.HOST_DID_ENTER_FOREGROUND else DeviceEvent3.HOST_DID_ENTER_BACKGROUND
        sendSystemEvent(event)
    }

    public fun requestFactoryReset(callback: SystemEventCallbacks.FactoryResetCallback?) {
        // The event is sent even with a null callback; a failed send reports Int.MIN_VALUE, which
        // takes the else branch.
        sendSystemEvent(DeviceEvent3.FACTORY_RESET) { statusCode ->
            if (callback != null) {
                if (statusCode == 1) {
                    callback.onSuccess()
                } else {
                    onSyncMilestone(SessionMilestone.FINISHED_WITH_FAILURE)
                }
            }
        }

        // This runs right after the launch, so onStarted may come before or after onSuccess.
        callback?.onStarted()
    }

    public fun requestSoftwareUpdate(callback: SystemEventCallbacks.SoftwareUpdateCallback?) {
        sendSystemEvent(DeviceEvent3.DEVICE_SOFTWARE_UPDATE) { code ->
            if (callback != null) {
                // Any code but 0, including null and Int.MIN_VALUE, reports failure.
                if (code == 0) {
                    callback.onSuccess()
                } else {
                    callback.onFailure()
                }
            }
        }
    }

    public fun requestDisconnect(callback: SystemEventCallbacks.DisconnectCallback?) {
        sendSystemEvent(DeviceEvent3.DEVICE_DISCONNECT) { code ->
            if (callback != null) {
                if (code == 0) {
                    callback.onSuccess()
                } else {
                    callback.onFailure()
                }
            }
        }
    }

}
