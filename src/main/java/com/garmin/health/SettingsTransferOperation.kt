/*
 * Pushes settings to a connected device as one step of device setup. run first makes a best-effort
 * request with the attempt's device info, then looks up the connection for connectionId. If local
 * settings files are requested and that connection is connected, it sends the files one by one.
 * Otherwise it falls back to doSettingsSync. Both paths forward progress through the shared
 * progressReporter, which run sets before the transfer starts.
 */
package com.garmin.health

import androidx.annotation.VisibleForTesting
import java.util.UUID
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal open class SettingsTransferOperation(connectionId: String) : PairingOperation(connectionId)  {
    override val deviceAddress: String
        get() = "SETTINGS_TRANSFER"

    /**
     * Start is allowed only once the delegate exposes a connection state, since both transfer
     * paths look up their connection through it.
     */
    override fun canStart(state: ConnectionAttemptState, helper: DeviceSetupManager): Boolean {
        return helper.deviceDelegate.connectionState != null
    }

    override suspend fun run(state: ConnectionAttemptState, helper: DeviceSetupManager, progress: (Long, Long) -> Unit) {
        val localDevice = state.deviceInfo
        // A failure here is only logged, so the settings transfer below still runs.
        if (localDevice != null) try {
            // Send the 5026 settings to the device first.
            helper.deviceDelegate.sendRequest(localDevice)
        } catch (t: Throwable) {
            channel.warn("Unable to send 5026 settings ${t.message}")
        }

        val connectedGdiDeviceHelper: ItemResolver? = helper.deviceDelegate.connectionState
        val transferManager = connectedGdiDeviceHelper?.findConnection(connectionId)
        if (transferManager == null) {
            channel.warn("Unable to write settings file without TransferManager")
            return
        }

        // Set before either path so listeners firing during the transfer can forward progress to
        // the caller.
        progressReporter = ProgressReporter(progress)
        // When the connection is not connected, the local-file option is dropped with a warning
        // and the sync path runs instead.
        if (state.options.useLocalSettingsFile) {
            if (transferManager.isConnected) {
                // Device info comes from the attempt state first, then from the delegate, and
                // error() throws IllegalStateException if both are null.
                val device = state.deviceInfo ?: helper.deviceDelegate.getDevice(connectionId) ?: error("DeviceInfo unavailable")
                return sendLocalSettingsFile(transferManager, device)
            } else {
                channel.warn("Local settings file can't be used with legacy TransferManager")
            }
        }
        try {
            doSettingsSync(state, helper)
        } finally {
            progressReporter = null
        }
    }

    /**
     * Syncs the settings through the [ItemResolver].
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal suspend fun doSettingsSync(
        state: ConnectionAttemptState,
        helper: DeviceSetupManager,
    ) {
        val device = state.deviceInfo ?: helper.deviceDelegate.getDevice(connectionId) ?: error("DeviceInfo unavailable")
        val transferHelper = helper.deviceDelegate.connectionState ?: throw IllegalArgumentException("TransferHelper unavailable")
        // The callback launches each handshake on this operation's own scope, so the sync does not
        // wait for the handshake to finish.
        val (success, exception) = SettingsSyncHandler(device, fileListener, state.options.settingsDownloadTypes)
            .startAwait(transferHelper) { handshakeId ->
                scope.launch {
                    helper.deviceDelegate.performHandshake(handshakeId)
                }
            }
        val description = "transferSettings: $success, ${exception?.message}"
        // Only a failed sync aborts the attempt; a success that still carries an exception is
        // logged as a warning.
        if (!success) {
            throw SetupAttemptException(state.createDescriptor(deviceAddress), description, exception, state.deviceInfo)
        }
        if (exception != null) {
            channel.warn(description)
        } else {
            channel.info(description)
        }
    }

    private val fileListener = object : SettingsSyncListener {
        override fun eventSyncStarted() {}

        override fun eventSyncProgress(progress: Float) {
            // Float progress is rounded to a whole percentage, so 42.6 reports as 43 of 100.
            progressReporter?.report(progress.roundToLong(), 100)
        }

        override fun eventSyncFinished(successful: Boolean, errorMessage: String?) {}
    }


    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal suspend fun sendLocalSettingsFile(manager: SyncManager, localDevice: DeviceInfo) {
        val settingsFiles = try {
            createSettingsFiles(localDevice)
        } catch (t: Throwable) {
            channel.error("createSettingsFiles failed", t)
            createDefaultSettings()
        }.filter { it.first.isNotBlank() && it.second.isReady() }

        val fileListener = object : FileTransferEventListener {
            override fun onDetails(details: FileTransfer) {
                // no-op
            }

            override fun onProgress(progress: FileTransferProgress) {
                // Each file's percentage is divided by the file count without adding earlier
                // files, so with two files, 80% of either one reports 40 of 100.
                progressReporter?.report((progress.percentComplete / settingsFiles.size).roundToLong(), 100)
            }
        }

        for ((dataType, task) in settingsFiles) {
            // Two files whose data type and task have equal hash codes get the same ID.
            val uuid = UUID(dataType.hashCode().toLong(), task.hashCode().toLong())
            // Files go one after another, and a throw from onTransferResult stops the remaining
            // files.
            onTransferResult(dataType, manager.sendFileToDeviceWithResult(uuid, dataType, task, fileListener))
        }
    }

    open fun onTransferResult(dataType: String, result: FileTransfer) {
        // A terminal FAILURE that carries an error rethrows it, while a non-terminal result only
        // warns because the file waits for a later transfer.
        if (result.event.terminal) {
            channel.debug("sendLocalSettingsFile($dataType) result: $result")
            if (result.event == ItemResultStatus.FAILURE) {
                result.error?.let { throw it }
            }
        } else {
            channel.warn("sendLocalSettingsFile($dataType) queued for later transfer: $result")
        }
    }

    private var progressReporter: ProgressReporter? = null

    /**
     * SupervisorJob keeps one failed handshake launch from cancelling the scope for later ones.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineName("SettingsTransferOperation"))

    /**
     * Subclasses override this to supply device-specific files; the base version ignores the
     * device.
     */
    open fun createSettingsFiles(device: DeviceInfo): List<Pair<String, SuspendableTask>> {
        return createDefaultSettings()
    }

    fun createDefaultSettings(): List<Pair<String, SuspendableTask>> {
        val settingsFile = SettingsFileGenerator.createSettingsFile()
        val settingsFileTransfer = SuspendableTask.fromFile(settingsFile)
        return listOf("FIT_TYPE_2" to settingsFileTransfer)
    }
}
