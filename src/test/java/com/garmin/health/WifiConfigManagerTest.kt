/*
 * Checks what WifiConfigManager decides about wifi transfer support from a device's metadata
 * answer. The message sender's sendAsync completes the future passed to it with an OK response
 * carrying the metadata, which lists the given ids.
 */
package com.garmin.health

import com.garmin.health.proto.HSAProto
import com.garmin.proto.generated.GDIHSAData
import com.google.common.util.concurrent.SettableFuture
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.standIn

/** What a device's metadata says about its wifi support. */
@RunWith(RobolectricTestRunner::class)
class WifiConfigManagerTest {

    /** A device whose metadata answer carries the given ids. */
    private fun managerAnswering(vararg ids: Int) = WifiConfigManager(
        RuntimeEnvironment.getApplication(),
        standIn(ProtobufMessageSender::class.java) { name, a ->
            if (name == "sendAsync") {
                // Metadata version 1 and the listed ids are the only content, serialized into the
                // response's data bytes.
                val metadata = HSAProto.HSAMetadata.newBuilder().setHsaVersion(1).addAllSupportedIds(ids.toList()).build()
                // The fourth argument of sendAsync is the future the manager waits on; setting it
                // here answers the request as soon as it is sent.
                @Suppress("UNCHECKED_CAST")
                (a[3] as SettableFuture<GDIHSAData.HSAGenericResponse>).set(
                    GDIHSAData.HSAGenericResponse.newBuilder().setId(1)
                        .setStatus(GDIHSAData.HSAGenericResponse.ResponseStatus.OK)
                        .setData(metadata.toByteString()).build()
                )
            }
            // null is returned for every call, sendAsync included, since the answer travels only
            // through the future.
            null
        },
        { true },
        standIn(HealthDataApis.PermissionChecker::class.java) { _, _ -> false }
    )

    @Test
    fun aDeviceWithoutWifiSyncHasNoWifiTransferSupport() = runBlocking {
        // A device whose metadata lists only the metadata request id, or no id at all, is reported
        // without wifi transfer support.
        assertFalse(managerAnswering(HSAProto.HSAGenericRequest_ID.GET_METADATA_VALUE).checkWifiTransferSupport("AA:BB", 1L))
        assertFalse(managerAnswering().checkWifiTransferSupport("AA:BB", 1L))
    }
}
