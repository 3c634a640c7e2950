package com.garmin.health

import androidx.annotation.VisibleForTesting
import java.util.UUID
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal open class SettingsTransferOperation(connectionId: String) : Operation(connectionId)  {
    override val deviceAddress: String
        get() = "SETTINGS_TRANSFER"

    override fun canStart(state: OperationState, helper: OperationHelper): Boolean {
        return helper.deviceDelegate.getTransferHelper() != null
    }

    override suspend fun run(state: OperationState, helper: OperationHelper, progress: (Long, Long) -> Unit) {
        val localDevice = state.deviceInfo
        // A failure to send the 5026 settings is only logged, and the settings file transfer still
        // runs.
        if (localDevice != null) try {
            // Send the 5026 settings to the device first.
            helper.deviceDelegate.sendRequest(localDevice)
        } catch (t: Throwable) {
            log().warn("Unable to send 5026 settings ${t.message}")
        }

        val connectedGdiDeviceHelper: TransferHelper? = helper.deviceDelegate.getTransferHelper()
        val transferManager = connectedGdiDeviceHelper?.findConnection(connectionId)
        if (transferManager == null) {
            log().warn("Unable to write settings file without TransferManager")
            return
        }

        // On the sync path the reporter is cleared in finally, even when the sync throws.
        progressReporter = ProgressReporter(progress)
        if (state.options.useLocalSettingsFile()) {
            if (transferManager.isConnected) {
                // Falls back to the delegate's device lookup, and fails if neither has one.
                val device = state.deviceInfo ?: helper.deviceDelegate.getDevice(connectionId) ?: error("DeviceInfo unavailable")
                return sendLocalSettingsFile(transferManager, device)
            } else {
                log().warn("Local settings file can't be used with legacy TransferManager")
            }
        }
        try {
            doSettingsSync(state, helper)
        } finally {
            progressReporter = null
        }
    }

    /**
     * Syncs the settings through the [TransferHelper].
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal suspend fun doSettingsSync(
        state: OperationState,
        helper: OperationHelper,
    ) {
        val device = state.deviceInfo ?: helper.deviceDelegate.getDevice(connectionId) ?: error("DeviceInfo unavailable")
        val transferHelper = helper.deviceDelegate.getTransferHelper() ?: throw IllegalArgumentException("TransferHelper unavailable")
        val (success, exception) = SettingsSync(device, fileListener, state.options.settingsSyncConfig())
            .transferSettings(transferHelper) { handshakeId ->
                scope.launch {
                    helper.deviceDelegate.performHandshake(handshakeId)
                }
            }
        val description = "transferSettings: $success, ${exception?.message}"
        // Only an unsuccessful sync throws; a success that carries an exception is logged as a
        // warning.
        if (!success) {
            throw MetadataException3(state.createDescriptor(deviceAddress), description, exception, state.deviceInfo)
        }
        if (exception != null) {
            log().warn(description)
        } else {
            log().info(description)
        }
    }

    private val fileListener = object : SyncListener6 {
        override fun eventSyncStarted() {}

        override fun eventSyncProgress(progress: Float) {
            // Rounded to a whole percent out of 100.
            progressReporter?.report(progress.roundToLong(), 100)
        }

        override fun eventSyncFinished(successful: Boolean, errorMessage: String?) {}
    }


    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal suspend fun sendLocalSettingsFile(manager: TransferManager, localDevice: DeviceInfo) {
        val settingsFiles = try {
            createSettingsFiles(localDevice)
        } catch (t: Throwable) {
            log().error("createSettingsFiles failed", t)
            createDefaultSettings()
        }.filter { it.first.isNotBlank() && it.second.isValid() }

        val fileListener = object : TransferConfig {
            override fun onTransferComplete(details: FileSendResult) {
                // no-op
            }

            override fun onTransferProgress(progress: FileTransferProgress) {
                // Each file's percent is divided by the file count, so a file at 80% of two
                // reports 40 of 100.
                progressReporter?.report((progress.percentComplete / settingsFiles.size).roundToLong(), 100)
            }
        }

        for ((dataType, task) in settingsFiles) {
            // Built from both hash codes, so equal hash codes give the same UUID.
            val uuid = UUID(dataType.hashCode().toLong(), task.hashCode().toLong())
            onTransferResult(dataType, manager.sendFileToDeviceWithResult(uuid, dataType, task, fileListener))
        }
    }

    open fun onTransferResult(dataType: String, result: FileSendResult) {
        // Unfinished results are only logged as queued; a failure with an error value throws and
        // skips the remaining files.
        if (result.eventType.isFinished()) {
            log().debug("sendLocalSettingsFile($dataType) result: $result")
            if (result.eventType == ItemResultStatus.FAILURE) {
                result.errorValue?.let { throw it }
            }
        } else {
            log().warn("sendLocalSettingsFile($dataType) queued for later transfer: $result")
        }
    }

    private var progressReporter: ProgressReporter? = null

    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineName("SettingsTransferOperation"))

    open fun createSettingsFiles(device: DeviceInfo): List<Pair<String, SuspendableTask>> {
        return createDefaultSettings()
    }

    fun createDefaultSettings(): List<Pair<String, SuspendableTask>> {
        val settingsFile = SettingsFileGenerator.createDefaultSettingsFile()
        val settingsFileTransfer = SuspendableTask.fromFile(settingsFile)
        return listOf("FIT_TYPE_2" to settingsFileTransfer)
    }
}
