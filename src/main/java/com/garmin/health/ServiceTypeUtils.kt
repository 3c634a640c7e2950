package com.garmin.health

import com.garmin.android.deviceinterface.connection.ble.ServiceType
import com.garmin.device.realtime.RealTimeDataManager
import com.garmin.device.realtime.RealTimeDataType
import com.garmin.device.realtime.util.RealTimeUuidDefinition
import java.util.UUID

/**
 * Utilities to assist with multi-link services
 */
object ServiceTypeUtils {

  const val REAL_TIME_SERVICE_FLAG = 1

  /**
   * Types with no UUID mapping are dropped, so the result can be shorter than the input.
   */
  @JvmStatic
  fun toUuids(rtServices: Collection<RealTimeDataType>): List<UUID> =
      rtServices.mapNotNull { rtType -> RealTimeUuidDefinition.REAL_TIME_DATA_TYPE_TO_UUID[rtType] }

  /**
   * Build a set of IDs representing services supported by the SDK
   */
  @JvmStatic
  fun supportedServiceIds(mClientConfig: ClientConfiguration): Set<Int> {
    // The registry's ids are copied before the adds below. The set merges ids that appear in more
    // than one source.
    val sdkSupportedServices = HashSet(ServiceFactoryRegistry.getRegisteredServiceIds())
    // Register the real-time service
    sdkSupportedServices.add(REAL_TIME_SERVICE_FLAG)
    // Register any real-time services with a multi-link identifier
    sdkSupportedServices += RealTimeDataManager.instance
        .supportedTypes()
        .map { it.multiLinkId }
    // Include any services already configured in the client configuration
    sdkSupportedServices += mClientConfig.serviceTypes
        .mapNotNull { it.j }
        .mapTo(HashSet()) { it.id }
    return sdkSupportedServices
  }

  /**
   * Auto-configure real-time data repositories
   */
  @Deprecated("App should call RealTimeDataManager.configureInstance directly")
  @JvmStatic
  fun configureRealTimeServices(config: ClientConfiguration) {
    // Every failure, Errors included, is swallowed, so callers never learn that configuration
    // failed.
    try {
      // When every real-time type is configured, everything is set up and the call returns, even
      // if an instance already exists.
      if (config.serviceTypes.isNotEmpty()) {
        // All real-time service types configured by the app
        if (config.serviceTypes.containsAll(ServiceType.l())) {
          // All possible services will be configured
          RealTimeDataManager.configureInstance()
          return
        }
      }
      // Skip if the instance has already been configured
      if (RealTimeDataManager.instance.supportedTypes().isNotEmpty()) return
      val realTimeServices: Set<ServiceType> = config.serviceTypes
      // Only types whose multi-link id matches a configured service are kept. Services without a
      // multi-link service never match.
      val subscribedRealTimeDataTypes = RealTimeDataType.values()
          .filter { dataType ->
            realTimeServices.any { it.j?.id == dataType.multiLinkId }
          }
      // Configure the real time data with reduced set of subscribed-for types
      if (subscribedRealTimeDataTypes.isNotEmpty()) {
        // When nothing matches, the instance is left unconfigured.
        RealTimeDataManager.configureInstance(subscribedRealTimeDataTypes)
      }
    } catch (e: Throwable) {
      // Don't do anything
    }
  }
}
