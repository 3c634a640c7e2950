/*
 * Runs Bluetooth LE scans with an empty platform filter list and applies the caller's ScanFilter
 * list in the app instead, inside a wrapping FilteredScanCallback. startScan builds the wrapper
 * and records it under the caller's callback. flushScan and stopScan look it up, because the
 * platform only knows the wrapper object. Calls to the map are guarded by one lock, while platform
 * calls run outside it.
 */
package com.garmin.health

import android.annotation.SuppressLint
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.IdentityHashMap

@SuppressLint("MissingPermission")
internal class CompatBluetoothLeScanner(private val scanner: BluetoothLeScanner) {

  /**
   * Forwards to the caller's callback only results that pass isSupportedResult, and passes scan
   * failures through unchanged.
   */
  class FilteredScanCallback(
      val callback: ScanCallback,
      private val filters: List<ScanFilter>
  ) : ScanCallback() {

    /**
     * A null list returns early, and a batch left empty by filtering is not forwarded, so the
     * caller never receives an empty batch.
     */
    override fun onBatchScanResults(results: MutableList<ScanResult>?) {
      val filteredResults =
          results
              ?.mapNotNull { result ->
                if (isSupportedResult(result)) {
                  result
                } else {
                  null
                }
              }
              ?.toMutableList() ?: return

      if (filteredResults.isNotEmpty()) {
        callback.onBatchScanResults(filteredResults)
      }
    }

    override fun onScanFailed(errorCode: Int) {
      callback.onScanFailed(errorCode)
    }

    override fun onScanResult(
        callbackType: Int,
        result: ScanResult?
    ) {
      if (isSupportedResult(result)) {
        callback.onScanResult(callbackType, result)
      }
    }

    private fun isSupportedResult(result: ScanResult?): Boolean {
      // Results without a device or scan record are dropped even when no filters are set.
      if (result == null || result.device == null || result.scanRecord == null) {
        return false
      }

      // Filters are combined with OR: the first matching filter accepts the result.
      if (filters.isNotEmpty()) {
        for (filter in filters) {
          if (filter.matches(result)) {
                return true
          }
        }
      }
      else{
        //If filters is empty, then need to check for all advertisements from devices
        return true
      }
      return false
    }
  }

  private val logger: Logger = LoggerFactory.getLogger(LogSupport.createLoggerName("CompatBluetoothLeScanner", this, null))

  private val lock = Object()
  /**
   * Keyed by reference, not equals(), so each distinct callback object gets its own wrapper.
   * Starting again with the same callback replaces its entry.
   */
  private val callbacks = IdentityHashMap<ScanCallback, FilteredScanCallback>()

  fun flushScan(scanCallback: ScanCallback) {
    val filteredScanCallback = synchronized(lock) { callbacks[scanCallback] }
    if (filteredScanCallback != null) {
      scanner.flushPendingScanResults(filteredScanCallback)
    }
  }

  fun startScan(
      filters: List<ScanFilter>,
      settings: ScanSettings,
      scanCallback: ScanCallback
  ) {
    val filteredScanCallback = FilteredScanCallback(scanCallback, filters)
    synchronized(lock) { callbacks[scanCallback] = filteredScanCallback }
    /*
     * Send empty list to startScan here. We do our own filtering.
     */
    try {
      // Passing no platform filters makes every advertisement reach the wrapper, which then does
      // its own matching.
      scanner.startScan(emptyList(), settings, filteredScanCallback)
    } catch (e: NullPointerException) {
      logger.warn("Suppressing NPE from Android stack", e)
      // The mapping is removed so flushScan and stopScan do nothing for a scan that never started.
      // The caller learns of the failure through onScanFailed, called synchronously on this
      // thread.
      synchronized(lock) { callbacks.remove(scanCallback) }
      scanCallback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR)
    }
    catch (e: Exception) {
      logger.warn("Suppressing exception from Android stack", e)
      synchronized(lock) { callbacks.remove(scanCallback) }
      scanCallback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR)
    }
  }

  fun startScanWithDefaults(scanCallback: ScanCallback) {
    val scanSettings = ScanSettings.Builder().build()
    startScan(emptyList(), scanSettings, scanCallback)
  }

  fun stopScan(scanCallback: ScanCallback) {
    // The entry is removed before stopping, so it is cleared even if the platform call throws.
    val filteredScanCallback = synchronized(lock) { callbacks.remove(scanCallback) }
    if (filteredScanCallback != null) {
      try {
        scanner.stopScan(filteredScanCallback)
      } catch (e: NullPointerException) {
        logger.warn("Suppressing NPE from Android stack", e)
      }
      catch (e: Exception) {
        logger.warn("Suppressing exception from Android stack", e)
      }
    }
  }
}
