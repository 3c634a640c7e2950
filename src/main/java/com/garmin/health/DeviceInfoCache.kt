/*
 * Wraps a HostConfig and passes most calls straight through, but stores the subscriptions, device
 * services and combined capability set the first time each is asked for. These caches ignore the
 * deviceInfo argument, so after the first call every device gets that first answer for as long as
 * this instance lives. getCapabilities merges the delegate's ids with message ids from the cached
 * subscriptions and field ids from the cached services, which also fills those two caches.
 */
package com.garmin.health

import com.garmin.proto.generated.GDICore

/**
 * Caches the per-device lists and capability ids provided by a [HostConfig].
 *
 * @param delegate The wrapped host configuration.
 */
internal class DeviceInfoCache(private val delegate: HostConfig) : HostConfig {

    /**
     * Null means not yet loaded; once a value is set, none of these fields is cleared again.
     */
    private var cachedFeatures: List<GfdiMessageHandler>? = null
    private var cachedApps: List<MessageParser>? = null
    private var cachedCapabilityIds: Set<Int>? = null

    override fun findConnection(connectionId: String): KeyValueStore {
        return delegate.findConnection(connectionId)
    }

    override fun findDevice(id: String): GfdiTrafficLogger? {
        return delegate.findDevice(id)
    }

    override val appVersion: Int
        get() = delegate.appVersion

    override fun getDeviceServices(deviceInfo: ConnectedDeviceInfo): List<MessageParser> {
        // An empty list from the delegate is cached too, because only null means not yet fetched.
        val apps = cachedApps ?: delegate.getDeviceServices(deviceInfo)
        return apps.also { cachedApps = it }
    }

    override val friendlyName: String
        get() = delegate.friendlyName

    override fun getKeyBytes(): ByteArray? {
        return delegate.getKeyBytes()
    }

    override fun onGuidStatus(
        deviceInfo: ConnectedDeviceInfo,
        guidStatus: GDICore.FeatureCapabilitiesResponse.GuidStatus,
        handler: GuidMismatchHandler
    ) {
        delegate.onGuidStatus(deviceInfo, guidStatus, handler)
    }

    override fun getCapabilities(deviceInfo: ConnectedDeviceInfo): Set<Int> {
        val capIds = cachedCapabilityIds
        if (capIds != null) {
            return capIds
        }

        // LinkedHashSet drops duplicate ids and keeps first-seen order: delegate ids first, then
        // message ids, then field ids.
        val ids = LinkedHashSet<Int>()

        // Add capabilities from the delegate.
        ids.addAll(delegate.getCapabilities(deviceInfo))

        // Add capabilities from the subscribed features.
        for (feature in getSubscriptions(deviceInfo)) {
            ids.addAll(feature.supportedMessageIds)
        }

        // Add capabilities from the device services.
        for (service in getDeviceServices(deviceInfo)) {
            ids.addAll(service.knownFieldIds)
        }

        cachedCapabilityIds = ids
        return ids
    }

    override fun getSubscriptions(deviceInfo: ConnectedDeviceInfo): List<GfdiMessageHandler> {
        val features = cachedFeatures

        if (features != null) {
            return features
        }

        // The delegate's order is kept; a copy is what gets cached.
        return delegate.getSubscriptions(deviceInfo)
            .toList().also {
                cachedFeatures = it
            }
    }
}
