/*
 * Tracks USB file devices by their Android device ID and relays their lifecycle to one
 * UsbEventListener and to a set of registered ConnectionHandler listeners. An attach intent either
 * runs the mode-switch exchange or opens a mass-storage or MTP device, stores it in devices and
 * starts a device query whose result decides between usbTransferReady and transferInitFailed. A
 * detach removes the device and, unless it had failed, starts a unit query; when that query
 * resolves true, the unit's old device ID is remembered so the next attach is reported as a
 * reconnection. Callbacks and fan-out run through runJob on a shared thread pool, so they finish
 * in no fixed order relative to the caller.
 */
package com.garmin.health.usb

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import androidx.annotation.VisibleForTesting
import com.garmin.health.ConnectionHandler
import com.garmin.health.ExcludeFromLogs
import com.garmin.health.GarminMassStorageDevice
import com.garmin.health.GarminModeDevice
import com.garmin.health.GarminMtpDevice
import com.garmin.health.LogbackLoggerFactory
import com.garmin.health.UsbFileService
import com.garmin.health.UsbFileDevice
import com.garmin.health.UsbEventListener
import com.garmin.health.util.DataType
import com.garmin.health.util.UpdateFile
import com.google.common.util.concurrent.MoreExecutors
import com.google.common.util.concurrent.SettableFuture
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors

/**
 * Every callback to listener is skipped while it is null; tests can swap it through the visible
 * property.
 */
internal open class UsbDeviceConnectionHandler(@property:VisibleForTesting var listener: UsbEventListener? = null) :
  UsbFileService, ConnectionHandler {

  /**
   * A copy-on-write set lets fan-out loops iterate while other threads enqueue or dequeue, and
   * ignores duplicate registrations.
   */
  private val connectionListeners = CopyOnWriteArraySet<ConnectionHandler>()
  /**
   * Holds a device only from successful identification until its detach intent; the key is
   * UsbDevice.deviceId.
   */
  private val devices: ConcurrentMap<Int, UsbFileDevice> = ConcurrentHashMap()
  /**
   * Pending device query per device ID; handleDetached cancels any entry that is not yet done.
   */
  private val deviceQueries: ConcurrentMap<Int, SettableFuture<Boolean>> = ConcurrentHashMap()
  /**
   * Maps a unit to the device ID it had when it detached; filled by queryUnit and used once by
   * handleStorageDevice to detect a reconnection.
   */
  private val unitIdToDeviceId: ConcurrentMap<Long, Int> = ConcurrentHashMap()
  private val unitQueries: ConcurrentMap<Long, SettableFuture<Boolean>> = ConcurrentHashMap()
  /**
   * Device IDs that reported an error or were closed by setEnabled(true); handleDetached starts no
   * unit query for these.
   */
  private val failedDeviceIds = CopyOnWriteArraySet<Int>()

  /**
   * Only detach broadcasts pass this check; attach intents reach handleUsbIntent through
   * processIntent or handleIntent.
   */
  val detachReceiver: BroadcastReceiver =
    object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) {
        if (UsbManager.ACTION_USB_DEVICE_DETACHED == intent.action) {
          handleUsbIntent(intent, context)
        }
      }
    }

  /**
   * Tests can override this to run jobs inline and make callback order deterministic.
   */
  @VisibleForTesting
  open fun runJob(job: () -> Unit) {
    EXECUTOR.execute(job)
  }

  /**
   * Runs on the caller's thread, unlike the other per-unit callbacks, and does nothing when no
   * stored device has this unit ID.
   */
  @ExcludeFromLogs
  override fun close2(unitId: Long) {
    findDeviceByUnitId(unitId)?.also { device: UsbFileDevice ->
      listener?.invalidTransfer(device)
    }
  }

  /**
   * With enabled true the device is marked failed and closed before transferComplete is sent; with
   * false only transferComplete is sent.
   */
  @ExcludeFromLogs
  override fun setEnabled(unitId: Long, enabled: Boolean) {
    findDeviceByUnitId(unitId)?.also { device: UsbFileDevice ->
      runJob {
        if (enabled) {
          failedDeviceIds.add(device.usbId())
          device.close()
        }
        listener?.transferComplete(device)
      }
    }
  }

  @ExcludeFromLogs
  override fun dequeue(connectionListener: ConnectionHandler): Boolean =
    connectionListeners.remove(connectionListener)


  /**
   * The new listener gets the current state snapshot at once, even when it was already registered
   * and add returns false.
   */
  @ExcludeFromLogs
  override fun enqueue(connectionListener: ConnectionHandler): Boolean {
    val result = connectionListeners.add(connectionListener)
    connectionListener.updateState(buildConnectionStateMap())
    return result
  }

  /**
   * Listener results are not awaited, so the return value is true whatever the listeners answer.
   */
  @Synchronized
  @ExcludeFromLogs
  override fun isReady(): Boolean {
    connectionListeners.forEach { connectionListener ->
      runJob { connectionListener.isReady() }
    }
    return true
  }

  @Synchronized
  @ExcludeFromLogs
  override fun updateState(connectedDevices: ConnectionStateMap?): Boolean = false

  @Synchronized
  @ExcludeFromLogs
  override fun canTransfer(unitId: Long, deviceId: Int): Boolean {
    connectionListeners.forEach { connectionListener ->
      runJob { connectionListener.canTransfer(unitId, deviceId) }
    }
    return true
  }

  @Synchronized
  @ExcludeFromLogs
  override fun canTransferWithMode(unitId: Long, oldDeviceId: Int, newDeviceId: Int): Boolean {
    connectionListeners.forEach { connectionListener ->
      runJob { connectionListener.canTransferWithMode(unitId, oldDeviceId, newDeviceId) }
    }
    return true
  }

  /**
   * Dropping the mapping first makes a later attach of this unit count as a discovery rather than
   * a reconnection; the lock matches the one in buildConnectionStateMap.
   */
  @Synchronized
  @ExcludeFromLogs
  override fun canStart(unitId: Long, deviceId: Int): Boolean {
    synchronized(unitIdToDeviceId) {
      unitIdToDeviceId.remove(unitId)
    }
    connectionListeners.forEach { connectionListener ->
      runJob { connectionListener.canStart(unitId, deviceId) }
    }
    return true
  }

  @ExcludeFromLogs
  override fun reportError(unitId: Long, throwable: Throwable?, error: UsbError?) {
    // error must be non-null whenever a matching device exists, or the job throws before
    // transferFailed is sent.
    findDeviceByUnitId(unitId)?.also { device: UsbFileDevice ->
      runJob {
        failedDeviceIds.add(device.usbId())
        device.close()
        listener?.transferFailed(device, GarminUsbException(throwable, error!!))
      }
    }
  }

  @ExcludeFromLogs
  override fun setStatus(unitId: Long, status: Int?) {
    findDeviceByUnitId(unitId)?.also { device ->
      runJob { listener?.transferProgress(device, status) }
    }
  }

  @ExcludeFromLogs
  override fun cancel(unitId: Long) {
    findDeviceByUnitId(unitId)?.also { device: UsbFileDevice ->
      runJob { listener?.transferStarted(device) }
    }
  }

  /**
   * The file calls below look up only by deviceId and ignore unitId; they return null, empty or
   * false once the device has detached.
   */
  override fun listFiles(dataType: DataType, unitId: Long, deviceId: Int): List<UsbFileInfo>? =
    devices[deviceId]?.getFileInfos(dataType)

  override fun listDataTypes(unitId: Long, deviceId: Int): List<DataType?> =
    devices[deviceId]?.dataTypes ?: emptyList()

  override fun listUpdates(unitId: Long, deviceId: Int): List<UpdateFile?> =
    devices[deviceId]?.updateFiles ?: emptyList()

  override fun readName(typeId: Int, fileId: Int, unitId: Long, deviceId: Int): String? =
    devices[deviceId]?.getFileContent(typeId, fileId)

  override fun openStream(typeId: Int, fileId: Int, unitId: Long, deviceId: Int): InputStream? =
    devices[deviceId]?.openFileStream(typeId, fileId)

  override fun uploadFile(
    updateFile: UpdateFile,
    fileSize: Int,
    writtenOffset: Long,
    filePath: String,
    unitId: Long,
    deviceId: Int
  ): Boolean {
    return devices[deviceId]?.uploadFile(updateFile, fileSize, writtenOffset, filePath)
      ?: false
  }

  @Throws(IOException::class)
  override fun uploadStream(
    updateFile: UpdateFile,
    partNumber: Int,
    writtenOffset: Long,
    data: InputStream,
    unitId: Long,
    deviceId: Int
  ): Boolean {
    return devices[deviceId]?.uploadFile(updateFile, partNumber, writtenOffset, data)
      ?: false
  }

  override fun setFlag(optionId: Int, enabled: Boolean, unitId: Long, deviceId: Int): Boolean {
    return devices[deviceId]?.setOption(optionId, enabled) ?: false
  }

  /**
   * Remembered units are written first as not connected, then live devices overwrite them as
   * connected. Example: unit 7 remembered with device 3 and now attached as device 5 ends as 7 ->
   * (5, true).
   */
  private fun buildConnectionStateMap(): ConnectionStateMap {
    val connectedDevices = HashMap<Long, Pair<Int, Boolean>>()
    synchronized(unitIdToDeviceId) {
      unitIdToDeviceId.keys.forEach { unitId ->
        val deviceId = unitIdToDeviceId[unitId]
        if (deviceId != null) {
          connectedDevices[unitId] = Pair(deviceId, false)
        }
      }
      devices.keys.forEach { deviceId ->
        devices[deviceId]?.also { fileDevice ->
          connectedDevices[fileDevice.garminUnitId()] = Pair(deviceId, true)
        }
      }
    }
    return ConnectionStateMap(connectedDevices)
  }

  /**
   * Linear scan of live devices; if two share a unit ID, which one is found depends on map
   * iteration order.
   */
  @SuppressLint("NewApi")
  private fun findDeviceByUnitId(unitId: Long): UsbFileDevice? =
    devices.values.firstOrNull { it.garminUnitId() == unitId }

  fun processIntent(intent: Intent, context: Context) = handleUsbIntent(intent, context)

  fun handleIntent(intent: Intent, context: Context) = handleUsbIntent(intent, context)

  /**
   * A missing device extra or another vendor ID is only logged, so neither attach nor detach
   * handling runs.
   */
  private fun handleUsbIntent(intent: Intent, context: Context) {
    val usbDevice: UsbDevice? = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)
    if (usbDevice == null || usbDevice.vendorId != GARMIN_VENDOR_ID) {
      LOG.info("Found non-Garmin USB Device, Assert only Garmin devices should be registered.")
    } else {
      // Queued before the action is handled, but since runJob is asynchronous it can arrive after
      // later callbacks.
      runJob { listener?.deviceAttached(usbDevice.deviceId) }
      when (intent.action) {
        UsbManager.ACTION_USB_DEVICE_ATTACHED -> handleStorageDevice(usbDevice, context)
        UsbManager.ACTION_USB_DEVICE_DETACHED -> handleDetached(usbDevice)
      }
    }
  }

  private fun handleStorageDevice(usbDevice: UsbDevice, context: Context) {
    // Protocol 255 marks a device that is still in Garmin mode
    if (usbDevice.deviceProtocol == 255) {
      handleGarminModeDevice(usbDevice, context)
    } else {
      LOG.info("Found Garmin USB Storage Device.")
      val deviceId = usbDevice.deviceId
      // Opening and identifying the device runs on the pool, off the broadcast thread.
      runJob {
        val (message, fileDevice) = identifyDevice(usbDevice, context)
        if (fileDevice == null) {
          this.listener?.invalidDevice(message!!, deviceId)
        } else {
          devices[deviceId] = fileDevice
          val unitId = fileDevice.garminUnitId()
          // A unit query left from an earlier detach is cancelled when the unit returns before it
          // resolved; finished queries are only removed.
          val q = unitQueries.remove(unitId)
          if (q != null) {
            if (!q.isDone()) {
              q.setException(CancellationException("Reconnection request cancelled by premature reconnection."))
              runJob { this.listener?.deviceReconnectQueryCancelled(fileDevice) }
            }
          }

          // While a transfer is in progress no device query is started and the listener receives a
          // null future.
          val queryFuture =
            if (this.listener?.isUsbTransferInProgress(UsbDeviceInfo(usbDeviceInterface = fileDevice)) == true) {
              null
            } else {
              queryDevice(deviceId, fileDevice)
            }

          // Removing the entry means a remembered old device ID triggers only one reconnection
          // report.
          val oldDeviceId = unitIdToDeviceId.remove(unitId)
          if (oldDeviceId != null) {
            canTransferWithMode(unitId, oldDeviceId, deviceId)
            this.listener?.deviceReconnected(deviceId, fileDevice, queryFuture)
          } else {
            this.listener?.deviceDiscovered(deviceId, fileDevice, queryFuture)
          }
        }
      }
    }
  }

  /**
   * Without a UsbManager nothing happens; failures while opening are logged, but exceptions inside
   * the job are not caught here.
   */
  private fun handleGarminModeDevice(usbDevice: UsbDevice, context: Context) {
    LOG.info("Found Garmin Mode USB Device.")
    val usbManager = getUsbManager(context)
    if (usbManager != null) {
      try {
        val modeDevice = GarminModeDevice.openDevice(usbManager, usbDevice)
        runJob {
          // finish runs only if connect succeeds and garminModeReady returns true. close runs
          // whether the chain returns normally or throws.
          try {
            modeDevice.connect()
              .takeIf { it }
              ?.let { listener?.garminModeReady { message -> modeDevice.exchange(message) } == true }
              ?.takeIf { it }
              ?.also { modeDevice.finish() }
          } finally {
            modeDevice.close()
          }
        }
      } catch (t: Throwable) {
        LOG.error("Error handling Garmin Mode Device", t)
      }
    }
  }

  @VisibleForTesting
  internal open fun getUsbManager(context: Context): UsbManager? =
    context.getSystemService(UsbManager::class.java)

  // Picks the device implementation from the class of the first interface
  @VisibleForTesting
  open fun identifyDevice(
    device: UsbDevice,
    context: Context
  ): Pair<String?, UsbFileDevice?> =
    when (val usbClass = device.getInterface(0).getInterfaceClass()) {
      // These openDevice calls must return a non-null message whenever the device is null, because
      // handleStorageDevice unwraps it.
      UsbConstants.USB_CLASS_MASS_STORAGE -> GarminMassStorageDevice.openDevice(device, context)
      UsbConstants.USB_CLASS_VENDOR_SPEC -> GarminMtpDevice.openDevice(device, context)
      else -> Pair("Unrecognized Device Configuration", null)
    }

  /**
   * The future is stored before the waiter starts so a detach can cancel it. The waiter blocks a
   * pool thread until someone completes the future; false sends nothing. Cancellation is silent;
   * other failures pass a GarminUsbException directly or unwrapped from the cause, for example
   * from an ExecutionException, and otherwise wrap it as OTHER.
   */
  private fun queryDevice(deviceId: Int, device: UsbFileDevice): SettableFuture<Boolean> =
    createDeviceQuery(deviceId)
      .also { f -> deviceQueries[deviceId] = f }
      .also {
        runJob {
          try {
            if (it.get() == true) {
              listener?.usbTransferReady(this, UsbDeviceInfo(device))
            }
          } catch (t: Throwable) {
            if ((t.cause ?: t) !is CancellationException) {
              listener?.transferInitFailed(
                device,
                when (t) {
                  is GarminUsbException -> t
                  else -> if (t.cause is GarminUsbException) t.cause as GarminUsbException else GarminUsbException(t, UsbError.OTHER)
                }
              )
            }
          }
        }
      }

  /**
   * True remembers the unit's device ID for reconnection, leaving the future in unitQueries until
   * the unit reattaches; false forgets the unit and fans out canStart; any failure except
   * cancellation also fans out canStart.
   */
  private fun queryUnit(deviceId: Int, unitId: Long): SettableFuture<Boolean> =
    createUnitQuery(unitId)
      .also { f -> unitQueries[unitId] = f }
      .also {
        runJob {
          try {
            if (it.get()) {
              synchronized(unitIdToDeviceId) {
                unitIdToDeviceId.put(unitId, deviceId)
              }
            } else {
              unitIdToDeviceId.remove(unitId)
              unitQueries.remove(unitId)
              canStart(unitId, deviceId)
            }
          } catch (t: Throwable) {
            if ((t.cause ?: t) !is CancellationException) {
              canStart(unitId, deviceId)
            }
          }
        }
      }

  /**
   * Devices are closed but stay in devices until their detach intents arrive.
   */
  fun disconnectAll() {
    isReady()
    devices.values.forEach { it.close() }
  }

  private fun handleDetached(usbDevice: UsbDevice) {
    val deviceId = usbDevice.deviceId
    runJob {
      devices.remove(deviceId)?.also { fileDevice ->
        val unitId = fileDevice.garminUnitId()
        // Failed devices get a null query and are never remembered for reconnection.
        val query = if (deviceId in failedDeviceIds) null else queryUnit(deviceId, unitId)
        canTransfer(unitId, deviceId)
        runJob { listener?.deviceDisconnected(fileDevice, query) }
      }
      // A device query still pending at detach is cancelled, which its waiter treats as silent.
      deviceQueries.remove(deviceId)?.also { f ->
        if (!f.isDone()) {
          f.setException(CancellationException("Cancelling query due to premature disconnection..."))
          runJob { listener?.deviceTransferQueryCancelled(deviceId) }
        }
      }
    }
  }

  fun registerReceiver(context: Context) {
    // Only detach broadcasts are registered; attaches must be forwarded by the caller.
    context.registerReceiver(detachReceiver, DETACH_FILTER)
  }

  fun unregisterReceiver(context: Context) = context.unregisterReceiver(detachReceiver)

  /**
   * Tests override these to hand in futures they control.
   */
  @VisibleForTesting internal open fun createUnitQuery(unitId: Long): SettableFuture<Boolean> = SettableFuture.create()
  @VisibleForTesting internal open fun createDeviceQuery(deviceId: Int): SettableFuture<Boolean> = SettableFuture.create()

  companion object {
    private val LOG = LogbackLoggerFactory.findLogger(AbstractUsbConnectionActivity::class.java.simpleName)
    // A cached pool adds threads as needed, which the blocking query waiters rely on so they do
    // not starve other jobs.
    private val EXECUTOR = MoreExecutors.listeningDecorator(Executors.newCachedThreadPool())
    private val DETACH_FILTER = IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED)

    private const val GARMIN_VENDOR_ID = 2334
  }
}
