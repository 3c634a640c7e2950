package com.garmin.health

import android.content.Context
import android.content.Intent
import java.util.concurrent.ConcurrentHashMap

/**
 * Wraps a legacy device synchronization handler which was implemented in the application
 * and allows it to work with the new unified configuration profile.
 * @property config Unified device synchronization configuration interface.
 * @property legacyCallback The legacy device synchronization handler.
 */
open class LegacySyncCallbackShim(
    val config: DataSyncBase,
    val legacyCallback: LegacySyncConfig
) : LegacySyncConfig by legacyCallback,
    EnvironmentHost,
    SyncServiceConfigCallback {

  /**
   * Keyed by file creation timestamp. Every access goes through synchronized(cache).
   */
  private val cache = ConcurrentHashMap<Long, List<String>>()

  /**
   * Clear the cached entry for the given timestamp
   * @param timestamp Indicates the file creation timestamp associated with the entry.
   */
  fun clearCacheFor(timestamp: Long) = updateCache(timestamp, null)

  /**
   * Access the sent entry cache.
   * @param timestamp Indicates the file creation timestamp associated with the entry.
   */
  override fun getSentEntries(timestamp: Long): List<String>? = synchronized(cache) {
    cache[timestamp]
  }

  /**
   * Store the upload data types of the given options for the specified timestamp.
   * @param refTimestamp Indicates the file creation timestamp associated with the result.
   * @param result The options to store, or null to clear the entry.
   */
  fun updateCache(refTimestamp: Long, result: SyncOptions?) {
    // Holding the lock keeps each check-and-write atomic against readers.
    synchronized(cache) {
      if (result == null) {
        cache.remove(refTimestamp)
      } else if (result.checkDeviceFileList == SyncOptions.CheckMode.BLOCKED) {
        // A blocked check mode stores an empty list
        cache[refTimestamp] = emptyList()
      } else {
        // The copy keeps later changes to the options' list out of the cache.
        val uploadTypes = result.uploadDataTypes?.toList()
        if (uploadTypes != null) {
          cache[refTimestamp] = uploadTypes
        } else {
          // Options without upload types drop the earlier entry instead of leaving a stale one.
          cache.remove(refTimestamp)
        }
      }
    }
  }

  override fun isEnabled(): Boolean {
    // With no Connect configuration registered, the shim reports itself enabled.
    return getAppConfig()?.isEnabled() ?: true
  }

  /**
   * Only the first Connect upload agent counts. Without one, nothing is excluded.
   */
  override fun getExcludedFiles(timestamp: Long): List<String> {
    return config.uploadDestinations
        .filterIsInstance<ConnectUploadAgent>()
        .firstOrNull()
        ?.blockedDataTypes?.toList() ?: emptyList()
  }

  override fun isSupported(id: Int): Boolean {
    // The call goes to the legacy handler only if it also implements SyncServiceConfigCallback.
    // Otherwise the interface default answers.
    return (legacyCallback as? SyncServiceConfigCallback)?.isSupported(id)
        ?: super<SyncServiceConfigCallback>.isSupported(id)
  }

  /**
   * There is no fallback here: when the legacy handler isn't a callback, nothing starts.
   */
  override fun startServiceWithIntent(context: Context, serviceIntent: Intent) {
    (legacyCallback as? SyncServiceConfigCallback)?.startServiceWithIntent(context, serviceIntent)
  }

  /**
   * The default runs only when the legacy handler isn't a SyncServiceConfigCallback.
   */
  override fun startSyncService(context: Context) {
    (legacyCallback as? SyncServiceConfigCallback)?.startSyncService(context)
        ?: super<SyncServiceConfigCallback>.startSyncService(context)
  }

  private fun getAppConfig(): ConnectTransferConfiguration? {
    return DeviceSyncRegistry.getInstance().getCore() as? ConnectTransferConfiguration
  }

  override fun isActive(): Boolean {
    // Active only when a Retrofit delegate exists and builds a client.
    return ((getAppConfig()?.serverDelegate as? SyncRetrofitDelegate)
        ?.networkServiceFactory
        ?.getOkHttpClient() != null)
  }

  /**
   * Ready only while the app is not visible.
   */
  override fun isReady(): Boolean = !config.isAppVisible()

  @Deprecated(
      "Mobile Auth enforces same user, isLoggedIn check is enough",
      ReplaceWith("isLoggedIn")
  )
  override fun getUserProfilePk(): Long = legacyCallback.userProfilePk

  override fun getDeviceName(): String {
    // The when is exhaustive over CheckMode, so adding a constant fails compilation until it is
    // mapped here.
    return when (config.priority) {
      SyncOptions.CheckMode.FORCED -> "Force"
      SyncOptions.CheckMode.BLOCKED -> "Block"
      SyncOptions.CheckMode.DEFAULT -> "Normal"
    }
  }

  override fun getEnvironment(): ServerEnvironment {
    // Falls back to PROD when there is no Connect configuration or no status is available.
    return getAppConfig()?.serverDelegate?.getUpdateStatus() ?: ServerEnvironment.PROD
  }

  override fun getContext(): Context = config.getNonNullContext()

  override fun getSource(): String? {
    return (getAppConfig()?.serverDelegate as? SyncRetrofitDelegate)
        ?.networkServiceFactory
        ?.getAuthToken()
  }

}
