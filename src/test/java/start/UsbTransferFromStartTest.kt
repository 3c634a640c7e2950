package start

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.garmin.health.AbstractGarminHealth
import com.garmin.health.AbstractGarminUsbDevice
import com.garmin.health.CustomLogController
import com.garmin.health.DeviceManager
import com.garmin.health.DeviceManagerDelegate
import com.garmin.health.DeviceProvider
import com.garmin.health.FitSyncCapability
import com.garmin.health.HealthDataApis
import com.garmin.health.LoggingSyncProvider
import com.garmin.health.UsbFile
import com.garmin.health.UsbFileDevice
import com.garmin.health.UsbFileService
import com.garmin.health.UsbSyncSession
import com.garmin.health.internal.InitArgs
import com.garmin.health.usb.AbstractUsbConnectionActivity
import com.garmin.health.usb.UsbDeviceConnectionHandler
import com.garmin.health.usb.UsbDeviceInfo
import com.ralvilin.android.UsbTransferActivity
import java.io.InputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The USB transfer screen as a USB attach starts it: it asks the device SDK to start with the
 * app's (empty) licence key, the SDK does not start, and the screen stays up waiting for a device
 * instead of crashing.
 */
@RunWith(RobolectricTestRunner::class)
class UsbTransferFromStartTest {
    @Test
    fun attachStartsTheScreenWhileTheSdkStaysUnstarted() {
        val attach = Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        val controller = Robolectric.buildActivity(UsbTransferActivity::class.java, attach).setup()
        assertFalse(AbstractGarminHealth.isInitialized())
        val status = controller.get().findViewById<TextView>(com.ralvilin.production.R.id.description_text_view)
        assertEquals(android.view.View.VISIBLE, status!!.visibility)
        controller.pause().stop().destroy()
    }

    /**
     * The screen starts while an SDK start is already under way that waits for the main thread (as
     * the SDK's service start waits for the service's broadcast there): onStart does not wait for
     * the SDK's start, so the main thread answers.
     */
    @Test
    fun theScreenStartsWhileAnSdkStartWaitsForTheMainThread() {
        val controller = Robolectric.buildActivity(UsbTransferActivity::class.java, Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED)).create()
        val mainAnswer = CountDownLatch(1)
        val underWay = CountDownLatch(1)
        var answered = false
        val sdkStart = Thread {
            synchronized(AbstractGarminHealth::class.java) { // the SDK's start runs under this lock
                Handler(Looper.getMainLooper()).post { mainAnswer.countDown() }
                underWay.countDown()
                answered = mainAnswer.await(10, TimeUnit.SECONDS)
            }
        }.apply { start() }
        underWay.await()
        controller.start()
        shadowOf(Looper.getMainLooper()).idle()
        sdkStart.join()
        assertTrue("the main thread waited for the SDK's start", answered)
        controller.stop().destroy()
    }

    @After
    fun tearDown() {
        DeviceManager::class.java.getDeclaredField("instance").run { isAccessible = true; set(null, null) }
    }

    /**
     * Job 34 behind the check: a watch plugged in over USB is discovered from its own device
     * description, the user agrees to the transfer in the app's dialog, and the SDK's USB sync
     * starts, asks the licence, and fails; the app's transfer-failed callback shows it. Test code
     * alone puts the SDK's DeviceManager where a successful start leaves it.
     */
    @Test
    fun aPluggedInWatchsTransferRunsOnTheUsersYesToTheSdksLicenceRefusal() {
        val app = RuntimeEnvironment.getApplication()
        val args = InitArgs.builder().setBase64License("").setService(false).setUsingSdkService(false)
            .setFilesDirPath(app.filesDir.absolutePath).build()
        val devices = standIn(DeviceProvider::class.java) { _, _ -> null }
        val main = Handler(Looper.getMainLooper())
        // The started SDK's device manager knows the watch's unit and runs the SDK's USB sync for it with its logging sync delegate, as BaseDeviceManager.connectUsb does.
        DeviceManager(standIn(DeviceManagerDelegate::class.java) { name, a ->
            if (name != "connectUsb") null else true.also {
                val sync = UsbSyncSession((a[1] as UsbDeviceInfo).garminUnitId, a[0] as UsbFileService, devices, args, main)
                sync.addSyncDelegate(LoggingSyncProvider(devices, args, main, standIn(FitSyncCapability.FitFileInserter::class.java) { _, _ -> null },
                    standIn(HealthDataApis.FitFileApi::class.java) { _, _ -> null }, HealthDataApis.DefaultHealthApi()) { emptySet() })
                Thread { sync.runSync() }.start()
            }
        }, standIn(CustomLogController::class.java) { _, _ -> null })

        val usbWatch = UsbDevice.Builder("/dev/bus/usb/001/034", 2334, 0x0034, 0, 0, 0, "Stand-in", "Stand-in watch", "1.0", arrayOf<UsbConfiguration>(), "34", false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() { override fun getSerial(packageName: String?) = "34" })
        val controller = Robolectric.buildActivity(UsbTransferActivity::class.java, Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, usbWatch))
        // Robolectric's USB connection answers no bulk reads, so the watch's file system is opened at the SDK's own seam.
        AbstractUsbConnectionActivity::class.java.getDeclaredField("connectionHandler").apply { isAccessible = true }
            .set(controller.get(), object : UsbDeviceConnectionHandler(controller.get()) {
                override fun identifyDevice(device: UsbDevice, context: Context) = Pair<String?, UsbFileDevice?>("Stand-in watch", StandInUsbWatch(device.deviceId))
            })
        controller.setup()
        AppLaunch.awaitUntil("the transfer question") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val question = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Transfer data from VENU_2 device?", question.findViewById<TextView>(android.R.id.message)!!.text.toString())
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The SDK's sync delegate asks the licence, which no key passes: the transfer fails at its start and the screen says so.
        val status = controller.get().findViewById<TextView>(com.ralvilin.production.R.id.description_text_view)!!
        AppLaunch.awaitUntil("the transfer's end") { status.text.startsWith("Transfer failed") && "SYNC_INITIALIZATION_FAILED" in status.text }
        controller.pause().stop().destroy()
    }

    /** A watch whose device description names its model in words ("Venu 2") is shown with that model and asked about. */
    @Test
    fun aWatchNamedInWordsIsShownAndAskedAbout() {
        DeviceManager(standIn(DeviceManagerDelegate::class.java) { _, _ -> null }, standIn(CustomLogController::class.java) { _, _ -> null })
        val usbWatch = UsbDevice.Builder("/dev/bus/usb/001/034", 2334, 0x0034, 0, 0, 0, "Stand-in", "Stand-in watch", "1.0", arrayOf<UsbConfiguration>(), "34", false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() { override fun getSerial(packageName: String?) = "34" })
        val controller = Robolectric.buildActivity(UsbTransferActivity::class.java, Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, usbWatch))
        AbstractUsbConnectionActivity::class.java.getDeclaredField("connectionHandler").apply { isAccessible = true }
            .set(controller.get(), object : UsbDeviceConnectionHandler(controller.get()) {
                override fun identifyDevice(device: UsbDevice, context: Context) = Pair<String?, UsbFileDevice?>("Stand-in watch", StandInUsbWatch(device.deviceId, StandInUsbWatch.XML.replace("VENU_2", "Venu 2")))
            })
        controller.setup()
        AppLaunch.awaitUntil("the transfer question") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Venu 2 connected", controller.get().findViewById<TextView>(com.ralvilin.production.R.id.device_name_text)!!.text.toString())
        controller.pause().stop().destroy()
    }

    /** The SDK's USB sync has each transferred file deleted from the watch through setOption(handle, deleteFile = true). */
    @Test
    fun theSdksUsbDeviceDeletesTheWatchsFileWhenAskedTo() {
        StandInUsbWatch.deleted.clear()
        val watch = StandInUsbWatch(34)
        val file = watch.getFileInfos(watch.getDataTypes()!!.single())!!.single()
        assertEquals(true, watch.setOption(file.id, true))
        assertEquals(listOf("2026-12-17-19-00-00.FIT"), StandInUsbWatch.deleted)
    }
}

/** A watch's USB file system (what the SDK reads through mass storage or MTP): its device description and one activity file. */
private class StandInUsbWatch(usbId: Int, xml: String = XML) : AbstractGarminUsbDevice(usbId, xml.toByteArray(), Dir("", Dir("GARMIN", File("GarminDevice.xml", xml.toByteArray()), Dir("Activity", File("2026-12-17-19-00-00.FIT", ByteArray(64) { it.toByte() })))), {}) {
    companion object {
        const val XML = "<Device><Model><PartNumber>006-B3434-00</PartNumber><SoftwareVersion>1000</SoftwareVersion><Description>VENU_2</Description></Model><Id>3400000034</Id>" +
            "<MassStorageMode><DataType><Name>FIT_TYPE_4</Name><File><Location><Path>GARMIN/Activity</Path><FileExtension>FIT</FileExtension></Location><TransferDirection>OutputFromUnit</TransferDirection></File></DataType></MassStorageMode></Device>"
        val deleted = mutableListOf<String>() // names of the files deleted from the watch
    }

    open class Dir(private val n: String, vararg val children: UsbFile) : UsbFile {
        override fun getName() = n
        override fun listFiles(): List<UsbFile> = children.toList()
        override fun getChildCount() = children.size
        override fun isDirectory() = this !is File
        override fun isFile() = this is File
        override fun getSize() = 0L
        override fun openStream(): InputStream? = null
        override fun openFile(path: String) = children.find { it.getName().equals(path, true) }
        override fun getParent(): UsbFile? = null
        override fun writeFile(path: String, totalBytes: Long, source: InputStream): UsbFile? = null
        override fun delete() = false
    }

    class File(n: String, private val bytes: ByteArray) : Dir(n) {
        override fun getSize() = bytes.size.toLong()
        override fun openStream() = bytes.inputStream()
        override fun delete() = StandInUsbWatch.deleted.add(getName())
    }
}
