package com.garmin.health

import android.app.Activity
import android.companion.AssociationRequest
import android.companion.BluetoothDeviceFilter
import android.companion.CompanionDeviceManager
import android.content.Context
import android.content.IntentSender
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi
import com.garmin.health.internal.InitArgs
import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.locks.ReentrantLock
import java.util.function.Supplier

/**
 * Task that makes use of the [CompanionDeviceManager] API to pair the SDK as a Companion Device.
 */
internal class CompanionDevicePairingTask(private val contextSupplier: Supplier<Context>?) : CompanionDevices {
  @RequiresApi(Build.VERSION_CODES.O)
  public override fun isCompanionDevicePaired(macAddress: String): Boolean {
    // If no Activity can be resolved, assume that the device is not paired
    val activity = resolveActivity(contextSupplier) ?: return false

    // Coordinate this call with any paired companion device operation for the same macAddress
    return withDeviceLock(macAddress) {
      if (hasCompanionDeviceManager(activity)) {
        val companionDeviceManager = fetchCompanionDeviceManager(activity)
        if (companionDeviceManager == null) {
          logger.info("CompanionDeviceManager could not be retrieved, cancelling check")
        }
        // MAC addresses are compared ignoring case. A missing manager yields false.
        return@withDeviceLock companionDeviceManager?.associations?.any { it.equals(macAddress, true) }?.also {
          // Log when no matching association was found
          if (!it) {
            logger.info("CompanionDeviceManager did not report companion device association matching device=$macAddress")
          }
        } ?: false
      }
      return@withDeviceLock false
    }
  }

  @RequiresApi(Build.VERSION_CODES.O)
  public override fun forgetCompanionDevice(macAddress: String): Boolean {
    // If no Activity can be resolved, return unsuccessful
    val activity = resolveActivity(contextSupplier) ?: return false

    // Coordinate this call with any paired companion device operation for the same macAddress
    return withDeviceLock(macAddress) {
      if (hasCompanionDeviceManager(activity)) {
        val companionDeviceManager = fetchCompanionDeviceManager(activity)
        if (companionDeviceManager == null) {
          logger.info(
            "CompanionDeviceManager could not be retrieved, cancelling unpairCompanionDevice address=$macAddress",
          )
        }
        return@withDeviceLock companionDeviceManager
          ?.let { manager ->
            manager.associations
              .firstOrNull { it.equals(macAddress, true) }
              ?.let {
                // Only the first matching association is removed.
                manager.disassociate(it)
                true
              } ?: false
          }
          .also {
            // Log when no matching association was found
            if (it == false) {
              logger.info("CompanionDeviceManager did not report companion device association matching device=$macAddress")
            }
          } ?: false
      }
      return@withDeviceLock false
    }
  }

  @RequiresApi(Build.VERSION_CODES.O)
  public override fun pairCompanionDevice(macAddress: String, args: InitArgs?): Boolean {
    return pair(macAddress, args?.isPartnerAppHandlePermissions)
  }

  /**
   * The paired check takes and releases the address lock on its own, before this method takes it
   * again below.
   */
  @RequiresApi(Build.VERSION_CODES.O)
  fun pair(macAddress: String, singleDevice: Boolean?): Boolean {
    // Fast exit if already paired with a companion device
    if (isCompanionDevicePaired(macAddress)) {
      logger.warn("Attempting to pair with companion device already associated.")
      return false
    }

    // Fast exit if the partner can not provide an Activity to use
    val activity = resolveActivity(contextSupplier) ?: return false

    // Coordinate this call with any paired companion device operation for the same macAddress
    return withDeviceLock(macAddress) {
      return@withDeviceLock if (hasCompanionDeviceManager(activity)) {
        val companionDeviceManager = fetchCompanionDeviceManager(activity)
        if (companionDeviceManager == null) {
          logger.info("CompanionDeviceManager could not be retrieved, cancelling pairCompanionDevice address=$macAddress")
        }
        // A null singleDevice counts as true, so the watch profile is requested only when
        // isPartnerAppHandlePermissions is false: null gives !(true), which is false.
        companionDeviceManager?.pairCompanionDevice(macAddress, !(singleDevice ?: true))?.also {
          if (!it) {
            logger.info("Failed to associate companion device at address=$macAddress")
          }
        }
      } else {
        null
      }
    } ?: false
  }

  /**
   * Returns null when no Activity resolves. An empty array requests nothing and returns an empty
   * array.
   */
  override fun pairCompanionDevices(permission: Array<String>): Array<Boolean>? {
    // Fast exit if the partner can not provide an Activity to use
    val activity = resolveActivity(contextSupplier) ?: return null

    // Per permission, whether no rationale has to be shown for it
    val permissionsNeeded = permission.mapTo(ArrayList(permission.size)) {
      !(activity.shouldShowRequestPermissionRationale(it))
    }

    // Only permissions that need no rationale are requested. The returned flags describe the
    // rationale state before the request, not grant results.
    permission.filterNot { activity.shouldShowRequestPermissionRationale(it) }.also {
      if (it.isNotEmpty()) {
        logger.info("Requesting permissions for $it")
        activity.requestPermissions(it.toTypedArray(), 8675309)
      }
    }

    logger.log("Results for request permissions call: $permissionsNeeded")

    return permissionsNeeded.toTypedArray()
  }

  @RequiresApi(Build.VERSION_CODES.O)
  private fun CompanionDeviceManager.pairCompanionDevice(
    macAddress: String,
    extendWatchTimeout: Boolean,
  ): Boolean {
    // The Activity is resolved again here, so a supplier returning a different Context can change
    // which Activity hosts the chooser.
    val activity = resolveActivity(contextSupplier) ?: return false
    val deviceFilter = BluetoothDeviceFilter.Builder().setAddress(macAddress).build()
    val associationRequest = AssociationRequest.Builder()
      .addDeviceFilter(deviceFilter)
      .setSingleDevice(true)
      .apply {
        // setDeviceProfile exists only from API 31, so on older releases the request is built
        // without a profile.
        if (extendWatchTimeout && Build.VERSION.SDK_INT >= 31) {
          setDeviceProfile(AssociationRequest.DEVICE_PROFILE_WATCH)
        }
      }
      .build()
    // Completed by AssociationCallback. If neither callback fires within 30 seconds, the wait
    // times out and false is returned.
    val associateResult: SettableFuture<Boolean> = SettableFuture.create()

    activity.runOnUiThread {
      associate(associationRequest, activity, macAddress, associateResult)
    }

    // Wait up to 30 seconds for the association result
    return try {
      associateResult.get(30L, TimeUnit.SECONDS)
    } catch (e: TimeoutException) {
      logger.info("Timed out waiting for companion device association address=$macAddress")
      false
    }
  }

  private fun CompanionDeviceManager.associate(
    associationRequest: AssociationRequest,
    activity: Activity,
    macAddress: String,
    associateResult: SettableFuture<Boolean>,
  ) {
    // A null Handler delivers the callbacks on the main thread.
    associate(
      associationRequest,
      AssociationCallback(activity, macAddress, associateResult),
      null,
    )
  }

  private class AssociationCallback(
    private val activity: Activity,
    private val macAddress: String,
    private val result: SettableFuture<Boolean>,
  ) : CompanionDeviceManager.Callback() {
    override fun onDeviceFound(chooserLauncher: IntentSender) {
      // The chooser is launched with request code 0 and no flags. True is reported once the
      // chooser starts, before the user confirms anything.
      activity.startIntentSenderForResult(chooserLauncher, ZERO, null, ZERO, ZERO, ZERO)
      logger.info("Found device [$macAddress] through CompanionDeviceManager")
      // Only the first set on a SettableFuture takes effect, so a later callback cannot change the
      // result.
      result.set(true)
    }

    override fun onFailure(error: CharSequence?) {
      logger.error("Attempt to pair CompanionDevice failed: error=$error")
      result.set(false)
    }
  }

  companion object {
    /**
     * Zero, passed as the request code and the flags when launching the chooser.
     */
    private const val ZERO = 0
    private val logger = Logger.getLogger(CompanionDevicePairingTask::class.java)
    private val addressLocks = ConcurrentHashMap<String, ReentrantLock>()

    /**
     * Perform the provided [operation] while the companion device lock at the provided address is
     * held.
     *
     * @param address the address for the resource to lock
     * @param operation the operation to perform while the lock is held
     * @return the result from the provided [operation]
     */
    fun <T> withDeviceLock(address: String, operation: () -> T): T {
      // Locks are never removed from the map, so each distinct address string keeps its lock for
      // the life of the process.
      var lock = addressLocks[address]
      if (null == lock) {
        lock = ReentrantLock()
        // When two callers race on a new address, putIfAbsent keeps a single lock and the loser
        // adopts the winner's.
        lock = addressLocks.putIfAbsent(address, lock) ?: lock
      }

      return try {
        logger.debug("Locking device=%s companion tasks using %s", address, lock)
        // ReentrantLock lets the same thread nest withDeviceLock calls on one address without
        // deadlocking.
        lock?.lock()
        operation()
      } finally {
        logger.debug("Unlocking device=%s companion tasks using %s", address, lock)
        lock?.unlock()
      }
    }

    /**
     * The return inside also exits resolveActivity itself. A null supplier, a null Context, or a
     * non-Activity Context all give null.
     */
    private fun resolveActivity(contextSupplier: Supplier<Context>?): Activity? {
      // Attempt to get and cast the context to an activity
      contextSupplier?.get().also {
        return if (null == it) {
          logger.info("Could not register CompanionDevice, partner Activity Context was null")
          null
        } else {
          try {
            it as Activity
          } catch (e: Throwable) {
            logger.info("Partner context could not be cast to Activity")

            null
          }
        }
      }
    }

    /**
     * Returns true if a [CompanionDeviceManager] can be obtained from the [activity].
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    fun hasCompanionDeviceManager(activity: Activity): Boolean {
      return null != fetchCompanionDeviceManager(activity)
    }

    /**
     * Obtains a [CompanionDeviceManager] from the provided activity
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun fetchCompanionDeviceManager(activity: Activity): CompanionDeviceManager? {
      val packageManager = activity.packageManager
      // If the platform lacks the companion device setup feature, no manager is returned, and
      // every caller treats that as a failure.
      return if (packageManager != null &&
        packageManager.hasSystemFeature(PackageManager.FEATURE_COMPANION_DEVICE_SETUP)
      ) {
        activity.getSystemService(CompanionDeviceManager::class.java)
      } else {
        logger.info("Failed to retrieve instance of CompanionDeviceManager")
        null
      }
    }
  }
}
