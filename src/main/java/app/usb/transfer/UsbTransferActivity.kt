/*
 * Shows Garmin USB devices found by the Garmin Health SDK and lets the user confirm data transfers
 * from them. SDK callbacks record per-device state in maps keyed by unit id, and the progress
 * holder is shared between both maps. refreshUi posts a rebuild to the UI thread. The rebuild
 * sorts the devices, keeps or picks a selection, binds it to the views, and gives the progress
 * listener only to the selected device. Yes/No dialogs complete the SDK's SettableFuture; an
 * answer of false removes the device through DisconnectCallback on the shared executor.
 */
package app.usb.transfer

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.R
import com.garmin.health.AbstractGarminHealth
import com.garmin.health.DeviceModel
import com.garmin.health.GarminHealth
import com.garmin.health.GarminUsbActivity
import com.garmin.health.usb.GarminUsbDeviceInfo
import com.garmin.health.usb.GarminUsbException
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import androidx.core.view.WindowCompat
import logging.AppLogger
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer

@Suppress("DEPRECATION")
abstract class UsbTransferActivity : GarminUsbActivity() {

    /**
     * One device's live state. Its fields are atomic holders, so callbacks change the values while
     * the state object stays the same. progressProvider is the same AtomicReference that is stored
     * in progressConsumers.
     */
    data class GarminUsbDeviceState(
        val device: GarminUsbDeviceInfo,
        val isConnected: AtomicBoolean,
        val error: AtomicReference<String>,
        val progressProvider: AtomicReference<Consumer<Int?>>,
    )

    init {
        /**
         * Runs once per instance on one pool thread of the shared executor, and gives that thread
         * a Looper if it has none.
         */
        executor.execute {
            if (Looper.myLooper() == null) {
                Looper.prepare()
            }
        }
    }

    /**
     * The selection is tracked by unit id so that it survives re-sorting. selectedIndex and
     * selectedCount are recomputed from it against the current devices list. All three are set
     * together or nulled together.
     */
    private var selectedUnitId: Long? = null

    private var selectedIndex: Int? = null
    private var selectedCount: Int? = null

    /**
     * A sorted snapshot rebuilt by refreshDeviceList. bindSelectedDevice indexes into this list,
     * never into the maps.
     */
    private var devices: List<GarminUsbDeviceState>? = null

    private lateinit var linkingProgressBar: ProgressBar
    private lateinit var syncingProgressBar: ProgressBar
    private lateinit var descriptionTextView: TextView
    private lateinit var deviceNameText: TextView
    private lateinit var deviceImageView: ImageView

    /**
     * Both maps use garminUnitId as the key. A second discovery of the same unit replaces both
     * entries with fresh ones: connected again, error cleared, no progress listener.
     */
    private val deviceStates = linkedMapOf<Long, GarminUsbDeviceState>()
    private val progressConsumers = linkedMapOf<Long, AtomicReference<Consumer<Int?>>>()

    abstract fun getLicenseKey(): String

    /**
     * Only the selected device's provider holds this listener. Transfer callbacks for any other
     * device find null and are dropped.
     */
    private val progressListener = Consumer<Int?> {
        postProgress(it)
    }

    /**
     * If a result future is given, the device is removed once it resolves to false,
     * else it is removed right away.
     */
    fun maybeDisconnect(deviceId: Long, disconnectCallback: ListenableFuture<Boolean>?) {
        AppLogger.log("maybeDisconnect")
        // With no future, removal happens at once, as if the user answered No. In both branches
        // the removal runs on an executor thread, and refreshUi then posts the redraw.
        if (disconnectCallback == null)
            executor.execute { finishDisconnect(deviceId) }
        else
            Futures.addCallback(disconnectCallback, DisconnectCallback(deviceId), executor)
    }

    /**
     * The SDK's initialization or restart is begun before super.onStart runs the base activity's
     * start logic; it runs on the SDK's executor, and onStart does not wait for it.
     */
    override fun onStart() {
        Log.i("GarminUsb", "onStart")
        onHealthSdkInitRequired()
        super.onStart()
    }

    /**
     * Called when Garmin Health SDK must be initialized
     */
    private fun onHealthSdkInitRequired() {
        AppLogger.log("onHealthSdkInitRequired: GarminHealth.isInitialized()=${AbstractGarminHealth.isInitialized()}")
        val initialized = AbstractGarminHealth.isInitialized()
        // Neither branch waits for the SDK future: the SDK's start may need the main thread. Its
        // result is dropped, as is any exception here, so onStart still reaches super.onStart.
        try {
            if (!initialized) {
                // Initialize Garmin Health if it's not setup yet
                GarminHealth.initialize(this.applicationContext, getLicenseKey());
            } else {
                AbstractGarminHealth.restart(this)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Posts a refresh of the device list to the UI thread
     */
    protected fun refreshUi() {
        AppLogger.log("update")
        // Posting lets SDK callbacks on any thread call this. All view work then happens on the UI
        // thread.
        this.runOnUiThread(Runnable { refreshDeviceList() })
    }

    /**
     * Binds the selected device to the views
     */
    private fun bindSelectedDevice() {
        // When there is no selection, the method returns without touching the views, so they keep
        // whatever they last showed.
        if (selectedIndex == null || selectedCount == null || selectedUnitId == null || devices == null) {
            return
        }
        // Safe to index, because refreshDeviceList computed selectedIndex from this same list just
        // before calling.
        val selectedDevice = devices!![selectedIndex!!]
        val isConnected = selectedDevice.isConnected.get()

        deviceNameText.text = selectedDevice.device.modelName() +
                if (isConnected) " connected" else " disconnected"
        deviceNameText.visibility = View.VISIBLE

        val modelString = selectedDevice.device.modelName()
        // The name is matched to a DeviceModel constant or to its name in words ("Venu 2"). A null
        // or unmatched model name shows the VENU_2 image.
        val model =
            if (modelString == null) DeviceModel.VENU_2
            else
                DeviceModel.entries.firstOrNull { it.name == modelString || it.simpleName() == modelString } ?: DeviceModel.VENU_2
        deviceImageView.setImageResource(DeviceModel.getDeviceImage(model))
        // A disconnected device stays listed but is dimmed to half opacity.
        deviceImageView.alpha = if (isConnected) 1.0f else 0.5f
        deviceImageView.visibility = View.VISIBLE// show the image view
        linkingProgressBar.visibility =
            View.INVISIBLE // When the device is linked, turn off the spinner

        val error = selectedDevice.error.get()
        // With no error, the description keeps its current text, such as progress text. An error
        // is only cleared when the device is discovered again.
        if (error != null) {
            descriptionTextView.text = error
        }

        // Clearing every provider first means only the selected device ends up with the listener.
        // Doing it in the other order would clear the selected one too.
        devices?.forEach {
            it.progressProvider.set(null)
        }
        devices?.get(selectedIndex!!)?.progressProvider?.set(progressListener)
    }

    private fun refreshDeviceList() {
        // Entries become (unitId, state) pairs sorted by key. For example, keys inserted as 42
        // then 7 give devices [state 7, state 42].
        devices = deviceStates.toList()
            // sort by unit id for a stable order
            .sortedWith(UnitIdComparator())
            .map { it.second }
        if (selectedUnitId == null) {
            // Default to the first device
            selectedUnitId =
                if (devices!!.isNotEmpty())
                    devices!![0].device.garminUnitId()
                else null
        }

        // update selection
        if (devices!!.isNotEmpty()) {
            // The return leaves refreshDeviceList itself. For example, with unit 42 selected in
            // [7, 42], this sets index 1 and count 2.
            devices?.forEach {
                if (selectedUnitId == it.device.garminUnitId()) {
                    selectedIndex = devices?.indexOfFirst { current ->
                        selectedUnitId == current.device.garminUnitId()
                    }
                    selectedCount = devices?.size
                    bindSelectedDevice()
                    return
                }
            }
        }

        // Reached when the list is empty or the selected unit has been removed. For example, if 42
        // leaves [7, 42], this refresh clears the selection and the next refresh selects 7.
        selectedUnitId = null
        selectedIndex = null
        selectedCount = null
        bindSelectedDevice()
    }

    private fun finishDisconnect(deviceId: Long) {
        // Reuses the callback's removal path with a No answer.
        DisconnectCallback(deviceId).onSuccess(false)
    }

    /**
     * Building the ConfirmDialog also shows it. The returned builder is not used by callers.
     */
    private fun showReconnectPrompt(
        device: GarminUsbDeviceInfo,
        result: SettableFuture<Boolean>
    ) =
        ConfirmDialog(this, "Device disconnected, wait for reconnection to " +
                "${device.modelName()} device?",
            result)

    private fun showWaitingForLink() {
        descriptionTextView.text = "Waiting device linked..."
        // The next bind with a selected device hides this spinner again.
        linkingProgressBar.visibility = View.VISIBLE
    }

    private fun clearDescription() {
        descriptionTextView.text = ""
    }

    private fun showTransferPrompt(
        device: GarminUsbDeviceInfo,
        result: SettableFuture<Boolean>
    ) {
        ConfirmDialog(
            this, "Transfer data from ${device.modelName()} device?",
            result
        )
    }

    private fun showContinuePrompt(
        device: GarminUsbDeviceInfo,
        result: SettableFuture<Boolean>
    ) {
        ConfirmDialog(
            this, "Continue data transfer from ${device.modelName()} device?",
            result
        )
    }

    private fun postProgress(integer: Int?) {
        this.runOnUiThread(Runnable { updateProgressUi(integer) })
    }

    private fun updateProgressUi(integer: Int?) {
        descriptionTextView.visibility = View.VISIBLE

        // The sentinels are matched before the general case. For example, 40 shows "syncing 40"
        // and moves the bar to 40. A null value changes only the text.
        when (integer) {
            null -> {
                descriptionTextView.text = "Syncing..."
            }

            SYNC_STARTED -> {
                descriptionTextView.text = "Syncing..."
                syncingProgressBar.visibility = View.VISIBLE
            }

            SYNC_COMPLETE -> {
                descriptionTextView.text = "Sync Complete!"
                syncingProgressBar.visibility = View.INVISIBLE
            }

            else -> {
                descriptionTextView.text = "syncing $integer"
                // integer cannot be null here, because null matched the first branch.
                syncingProgressBar.progress = integer!!
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usb_transfer)
        // The lateinit views must be bound before any bind or progress update runs; reading them
        // earlier throws.
        descriptionTextView = findViewById(R.id.description_text_view)!!
        linkingProgressBar = findViewById(R.id.linking_progress_bar)!!
        syncingProgressBar = findViewById(R.id.syncing_progress_bar)!!
        deviceNameText = findViewById(R.id.device_name_text)!!
        deviceImageView = findViewById(R.id.device_image_view)!!
    }

    override fun onDataTransferQueryCancelled(device: Int) {
    }

    override fun onDeviceDisconnected(
        deviceId: Int,
        garminUsbDevice: GarminUsbDeviceInfo,
        disconnectCallback: SettableFuture<Boolean>?
    ) {
        AppLogger.log("onDeviceDisconnected")
        // Unknown unit ids skip all of this and only get the waiting message. For a known unit, a
        // No answer removes it. Yes keeps it, shown as disconnected, until onDeviceReconnected.
        deviceStates[garminUsbDevice.garminUnitId()]?.let {
            it.isConnected.set(false)
            refreshUi()
            maybeDisconnect(garminUsbDevice.garminUnitId(), disconnectCallback)
            if (disconnectCallback != null) {
                this.runOnUiThread(Runnable {
                    showReconnectPrompt(
                        garminUsbDevice,
                        disconnectCallback
                    )
                })
            }
        }
        this.runOnUiThread(Runnable {
            showWaitingForLink()
        })
    }

    override fun onDeviceDiscovered(
        deviceId: Int,
        garminUsbDevice: GarminUsbDeviceInfo,
        result: SettableFuture<Boolean>?
    ) {
        AppLogger.log("onDeviceDiscovered")
        // The provider starts empty, so progress is ignored until a bind installs the listener for
        // the selected device.
        val progressProvider = AtomicReference<Consumer<Int?>>(null)
        progressConsumers[garminUsbDevice.garminUnitId()] = progressProvider
        deviceStates[garminUsbDevice.garminUnitId()] =
            GarminUsbDeviceState(
                device = garminUsbDevice,
                isConnected = AtomicBoolean(true),
                error = AtomicReference<String>(null),
                progressProvider = progressProvider,
            )
        this.runOnUiThread(Runnable { clearDescription() })
        refreshUi()
        if (result != null) {
            // Registers removal before showing the prompt, so a No answer, or any false set on the
            // future, drops the device.
            maybeDisconnect(garminUsbDevice.garminUnitId(), result)
            this.runOnUiThread(Runnable {
                showTransferPrompt(
                    garminUsbDevice,
                    result
                )
            })
        }
    }

    override fun onDeviceReconnectQueryCancelled(garminUsbDevice: GarminUsbDeviceInfo) {
    }

    override fun onDeviceReconnected(
        deviceId: Int,
        garminUsbDevice: GarminUsbDeviceInfo,
        result: SettableFuture<Boolean>?
    ) {
        AppLogger.log("onDeviceReconnected")
        // Only known units are handled. As on discovery, a No to the continue prompt removes the
        // device.
        deviceStates[garminUsbDevice.garminUnitId()]?.let {
            it.isConnected.set(true)
            refreshUi()
            if (result != null) {
                maybeDisconnect(garminUsbDevice.garminUnitId(), result)
                this.runOnUiThread(Runnable {
                    showContinuePrompt(
                        garminUsbDevice,
                        result
                    )
                })
            }
        }
    }

    override fun onInvalidDevice(bestGuessName: String, docids: Int) {
        // Toast.makeText needs a Looper on the calling thread, so one is prepared if the SDK calls
        // from a plain thread.
        if (Looper.myLooper() == null) {
            Looper.prepare()
        }
        Toast.makeText(
            applicationContext,
            "Connected device was not valid for USB Transfer, Name=[$bestGuessName]",
            Toast.LENGTH_LONG
        ).show()
    }

    override fun onInvalidTransfer(device: GarminUsbDeviceInfo) {
        AppLogger.log("onInvalidTransfer")
        // The message stays in the state and is shown only while this device is selected.
        deviceStates[device.garminUnitId()]?.let {
            it.error.set("Transfer was invalid, please check " +
                    "license and Garmin device feature support.")
            refreshUi()
        }
    }

    override fun onTransferComplete(device: GarminUsbDeviceInfo) {
        AppLogger.log("onTransferComplete")
        // Reaches the listener only when this device is selected. The progress update and the
        // refresh then queue on the UI thread in that order.
        progressConsumers[device.garminUnitId()]?.get()?.let {
            it.accept(SYNC_COMPLETE)
            refreshUi()
        }
    }

    override fun onTransferFailed(device: GarminUsbDeviceInfo, error: GarminUsbException) {
        AppLogger.log("onTransferFailed")
        deviceStates[device.garminUnitId()]?.let {
            it.error.set("Transfer failed, error=[${error.message}]")
            refreshUi()
        }
    }

    override fun onTransferInitFailed(device: GarminUsbDeviceInfo, error: GarminUsbException) {
        AppLogger.log("onTransferInitFailed")
        deviceStates[device.garminUnitId()]?.let {
            it.error.set(
                "Transfer failed during initialization, " +
                        "error=[${error.message}]"
            )
            refreshUi()
        }
    }

    /**
     * A null progress shows "Syncing..." without moving the bar.
     */
    override fun onTransferProgress(device: GarminUsbDeviceInfo, progress: Int?) {
        AppLogger.log("onTransferProgress")
        progressConsumers[device.garminUnitId()]?.get()?.let {
            it.accept(progress)
            refreshUi()
        }
    }

    override fun onTransferStarted(device: GarminUsbDeviceInfo) {
        AppLogger.log("onTransferStarted")
        progressConsumers[device.garminUnitId()]?.get()?.let {
            it.accept(SYNC_STARTED)
            refreshUi()
        }
    }

    /**
     * Compares map keys only. Keys are unique, so there are no ties and the order is stable.
     */
    private class UnitIdComparator : Comparator<Pair<Long, GarminUsbDeviceState>> {
        override fun compare(first: Pair<Long, GarminUsbDeviceState>, second: Pair<Long, GarminUsbDeviceState>) =
            compareValues(first.first, second.first)
    }

    private inner class DisconnectCallback(private val deviceId: Long) : FutureCallback<Boolean> {

        /**
         * A failed future leaves the device listed.
         */
        override fun onFailure(t: Throwable) =
            Unit

        override fun onSuccess(disconnect: Boolean?) {
            // Only an explicit false removes the device; true or null keeps it.
            if (disconnect == false) {
                deviceStates.remove(deviceId)
                progressConsumers.remove(deviceId)
                refreshUi()
            }
        }
    }

    /**
     * Shows itself as soon as it is built. It also listens to its own future, so the dialog closes
     * however the future gets completed.
     */
    private class ConfirmDialog(
        context: Context,
        message: String,
        val result: SettableFuture<Boolean>
    ) :
        AlertDialog.Builder(context),
        FutureCallback<Boolean?> {

        /**
         * Null until show() returns in init.
         */
        private var dialog: AlertDialog? = null

        init {
            val clickListener = ButtonClickListener(result)
            setMessage(message)
                .setPositiveButton("Yes", clickListener)
                .setNegativeButton("No", clickListener)
            // The callback runs on the shared executor, not on the UI thread.
            Futures.addCallback(result, this, executor)
            if (Looper.myLooper() == null) {
                Looper.prepare()
            }
            dialog = show()
        }

        override fun onSuccess(value: Boolean?) {
            dialog?.dismiss()
        }

        override fun onFailure(t: Throwable) {
            dialog?.dismiss()
        }

        private class ButtonClickListener(val result: SettableFuture<Boolean>) :
            DialogInterface.OnClickListener {
            /**
             * Neutral or other button values set nothing. SettableFuture.set ignores any value
             * after the first, so only the first answer counts.
             */
            override fun onClick(dialog: DialogInterface?, which: Int) {
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> result.set(true)
                    DialogInterface.BUTTON_NEGATIVE -> result.set(false)
                }
                dialog?.dismiss()
            }
        }
    }

    companion object {
        // Progress values signalling sync start and completion
        const val SYNC_STARTED: Int = Int.MIN_VALUE
        /**
         * The extreme Int values keep these markers apart from ordinary progress numbers in
         * updateProgressUi.
         */
        const val SYNC_COMPLETE: Int = Int.MAX_VALUE

        /**
         * Shared by all instances. It runs the Looper setup task, disconnect handling and dialog
         * future callbacks, creating threads on demand and reusing idle ones.
         */
        val executor: Executor = Executors.newCachedThreadPool()
    }

}
