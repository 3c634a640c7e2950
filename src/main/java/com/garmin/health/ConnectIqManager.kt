package com.garmin.health

import com.garmin.health.settings.ConnectIqItem
import com.garmin.proto.generated.GDIConnectIQInstalledApps.AppType
import com.garmin.proto.generated.GDIConnectIQInstalledApps.GetInstalledAppsRequest
import com.garmin.proto.generated.GDIConnectIQInstalledApps.GetInstalledAppsResponse
import com.garmin.proto.generated.GDIConnectIQInstalledApps.LaunchAppRequest
import com.garmin.proto.generated.GDIConnectIQInstalledApps.LaunchAppResponse
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import java.nio.ByteBuffer
import java.util.UUID

/**
 * Lists and launches the Connect IQ watch apps installed on a device, over the protobuf channel.
 */
class ConnectIqManager(private val protobufManager: ProtobufManager) {

    /**
     * Asks the device for its installed watch apps. Disabled apps and apps without a 16-byte store
     * id are left out.
     */
    fun getLaunchableApps(address: String, unitId: Long): ListenableFuture<List<ConnectIqItem>> {
        val request = GetInstalledAppsRequest.newBuilder().setAppType(AppType.WATCH_APP)
        val response = SettableFuture.create<GetInstalledAppsResponse>()
        protobufManager.sendAsync(address, unitId, request, response)
        return Futures.transform(response, { result ->
            result.installedAppList
                .filter { !it.disabled && it.storeAppId.size() == 16 }
                .map { ConnectIqItem(toUuid(it.storeAppId.toByteArray()), it.name) }
        }, FutureExecutors.getCachedExecutor())
    }

    /**
     * Asks the device to start the given watch app. True when the device answers OK.
     */
    fun launchApp(address: String, unitId: Long, item: ConnectIqItem): ListenableFuture<Boolean> {
        val request = LaunchAppRequest.newBuilder()
            .setAppUuid(item.uuidByteString)
            .setAppType(AppType.WATCH_APP)
            .setAppStartupMode(LaunchAppRequest.StartUpMode.APP_STARTUP_MODE_NORMAL)
        val response = SettableFuture.create<LaunchAppResponse>()
        protobufManager.sendAsync(address, unitId, request, response)
        return Futures.transform(response, { result ->
            result.status == LaunchAppResponse.Status.OK
        }, FutureExecutors.getCachedExecutor())
    }

    // Reverse of ConnectIqItem.getUuidByteString: most significant half first.
    private fun toUuid(bytes: ByteArray): UUID {
        val buffer = ByteBuffer.wrap(bytes)
        return UUID(buffer.long, buffer.long)
    }
}
