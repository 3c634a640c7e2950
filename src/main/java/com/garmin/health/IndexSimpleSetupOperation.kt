/*
 * Pairing step that tells the device delegate a sync completed, then asks the device over protobuf
 * to switch into the GYM alternate mode and logs whether it did. It can always start, and any
 * failure, timeout or refusal is logged and swallowed, so the pairing flow continues either way.
 */
package com.garmin.health

import com.garmin.proto.generated.GDISimpleSetup
import java.util.concurrent.TimeUnit

internal class IndexSimpleSetupOperation(
    connectionId: String, private val protobufManager: ProtobufMessageSender
) : PairingOperation(connectionId) {
    override fun canStart(state: ConnectionAttemptState, helper: DeviceSetupManager) = true

    override suspend fun run(
        state: ConnectionAttemptState, helper: DeviceSetupManager,
        progress: (Long, Long) -> Unit
    ) {
        helper.deviceDelegate.connectWithState(connectionId, SystemEvent.SYNC_COMPLETE)

        val simpleSetupRequest = GDISimpleSetup.AlternateModeRequest.newBuilder()
        simpleSetupRequest.requestedMode = GDISimpleSetup.AlternateMode.GYM
        try {
            val response = protobufManager.sendWithTimeout(
                connectionId,
                state.deviceInfo?.unitId,
                simpleSetupRequest, 5L, TimeUnit.SECONDS
            ) as GDISimpleSetup.AlternateModeResponse
            // Success requires the response to carry a current mode and that mode to be GYM; a
            // response without the field counts as a refusal.
            if (response.hasCurrentMode() && response.currentMode == GDISimpleSetup.AlternateMode.GYM) {
                LOG.info("Setting Gym Mode Successful!")
            } else {
                LOG.debug("Setting Gym Mode Failed!... Response said no...")
            }
        } catch (e: Throwable) {
            LOG.error("Setting Gym Mode Failed!... with error:", e)
        }
    }

    override val deviceAddress: String
        get() = OPERATION_NAME


    companion object {
        const val OPERATION_NAME = "SIMPLE_SETUP"

        private val LOG = Logger.forClass(IndexSimpleSetupOperation::class.java)
    }

}
