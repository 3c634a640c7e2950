package start

import android.Manifest
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.location.LocationManager
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import app.util2.Preferences
import com.elnoro.mds.Mds
import com.ralvilin.android.root.RootActivity
import app.model.PairedElnoroDevice
import elnoro.connection.ElnoroAutoConnector
import com.elnoro.mds.internal.connectivity.ElnoroConnectedDevices
import elnoro.rx.RealTimeRespirationMarker
import elnoro.rx.RealTimeResultMarker
import com.elnoro.mds.MdsException
import com.elnoro.mds.MdsHeader
import com.elnoro.mds.MdsResponseListener
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class SensorFromStartTest {
    private val backend = StubBackend()

    /**
     * Each start is a new process: the sensor library's core (bound to the looper of the app that
     * made it), the Rx holders of the library (its BLE client bound to the first app) and the auto connector with its connected devices
     * are process singletons.
     */
    @Before
    fun freshSensorSingletons() {
        Mds::class.java.getDeclaredField("core").apply { isAccessible = true }.set(null, null)
        RealTimeRespirationMarker::class.java.getDeclaredField("mds").apply { isAccessible = true }.set(RealTimeRespirationMarker.Instance, null)
        RealTimeResultMarker::class.java.getDeclaredField("bleClient").apply { isAccessible = true }.set(RealTimeResultMarker.Instance, null)
        ElnoroAutoConnector::class.java.getDeclaredField("pInstance").apply { isAccessible = true }.set(null, null)
        ElnoroConnectedDevices.getConnectedDevices().toList().forEach { ElnoroConnectedDevices.removeConnectedDevice(it) }
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun pairsTheSensorFromSetupAndUnpairsItInSettings() {
        val root = sensorNearbyAndSignedIn()
        pairFromSetup(root)
        assertEquals(PairedElnoroDevice(ADDRESS, SERIAL), Preferences().elnoroDevice)
        assertTrue(ElnoroAutoConnector.getInstance().isDeviceConnected(SERIAL))
        AppLaunch.click(root, "Start")
        AppLaunch.click(root, "Quit")
        AppLaunch.awaitText(root, "Connected")

        AppLaunch.click(root, "Settings")
        AppLaunch.click(root, "Devices")
        AppLaunch.click(root, "Elnoro")
        AppLaunch.click(root, "Unpair Device")
        AppLaunch.awaitText(root, "This will make the Nimbus app “forget” the Elnoro device, meaning that it will no longer automatically connect.")
        tapFirstDialogButton(root) // OK
        AppLaunch.awaitUntil("the unpairing") { Preferences().elnoroDevice == null && !ElnoroAutoConnector.getInstance().isDeviceConnected(SERIAL) }
        assertNull(Preferences().elnoroDevice)
        assertFalse(ElnoroAutoConnector.getInstance().isDeviceConnected(SERIAL))
    }

    /** The next start (a new process) connects the paired sensor again by itself: BackgroundService's auto-connect, no tap. */
    @Test
    fun theNextStartConnectsThePairedSensorAgain() {
        pairFromSetup(sensorNearbyAndSignedIn())
        freshSensorSingletons()
        val root = AppLaunch.start()
        AppLaunch.awaitText(root, "Connected")
        assertTrue(ElnoroAutoConnector.getInstance().isDeviceConnected(SERIAL))
    }

    /**
     * The panel's Start Recording records an in-progress completion, which the app follows with
     * the sensor stream command; stopping the task stops the stream and sends its chunks up.
     */
    @Test
    fun streamTaskStoresTheSensorSamplesAtTheTaskRate() {
        val root = sensorPairedAndShown("Sensor stream")
        AppLaunch.click(root, "Start Recording")
        AppLaunch.awaitText(root, "In Progress")
        // The app logs each R-R notification of the sensor: stop once one came.
        AppLaunch.awaitUntil("the streamed R-R") { ShadowLog.getLogsForTag("Pomelo").any { "\"bbi\"" in it.msg } }
        AppLaunch.click(root, "Stop Recoding & Mark as Complete")
        AppLaunch.awaitText(root, "Data Saved")
        assertEquals(0, count("SELECT count(*) FROM localCompletion WHERE task_id = 'task-stream' AND completion_date IS NULL"))

        // The chunks go up to the backend: accelerometer samples about 1000/52 ms apart (the
        // task's 52 Hz) and the R-R intervals.
        fun records(type: String) = backend.state().getJSONObject("participants").getJSONObject("p-0021").getJSONArray("streamRecords")
            .let { r -> (0 until r.length()).map { r.getJSONObject(it) } }.filter { it.getString("dataType") == type }
        AppLaunch.awaitUntil("the uploaded stream") { records("elnoro_acc").isNotEmpty() && records("elnoro_rr").isNotEmpty() }
        val acc = records("elnoro_acc").flatMap { r -> (0 until r.getJSONArray("data").length()).map { r.getJSONArray("data").getJSONObject(it).getLong("unixTimestamp") } }.sorted()
        assertTrue("acc samples: ${acc.size}", acc.size >= 20)
        val spacing = (acc.last() - acc.first()).toDouble() / (acc.size - 1)
        assertTrue("mean spacing $spacing ms", spacing in 15.0..25.0)
    }

    /**
     * The panel's Start Recording configures the sensor's DataLogger (ECG RR) and starts it; its
     * second click stops logging and downloads the logbook, whose R-R samples are stored; Submit
     * then completes the task.
     */
    @Test
    fun loggingTaskLogsOnTheSensorThenDownloadsTheLogbook() {
        val root = sensorPairedAndShown("Sensor recording")
        AppLaunch.click(root, "Start Recording")
        AppLaunch.awaitText(root, "In Progress")
        AppLaunch.awaitUntil("on-device logging") { JSONObject(sensorGet("Mem/DataLogger/State")).getInt("Content") == 3 }
        val entries = JSONObject(sensorGet("Mem/DataLogger/Config")).getJSONObject("Content").getJSONObject("dataEntries").getJSONArray("dataEntry")
        assertEquals(listOf("/Meas/Hr", "/algo/ECGRR"), (0 until entries.length()).map { entries.getJSONObject(it).getString("path") })

        // The running stopwatch's close ends the recording.
        AppLaunch.click(root, "Close")
        AppLaunch.awaitText(root, "Sync complete")
        assertTrue(count("SELECT count(*) FROM localStreamDataChunk WHERE task_id = 'task-log'") > 0)
        assertEquals(2, JSONObject(sensorGet("Mem/DataLogger/State")).getInt("Content"))
        AppLaunch.click(root, "Submit")
        AppLaunch.awaitText(root, "Data Saved")
        assertEquals(1, count("SELECT count(*) FROM localCompletion WHERE task_id = 'task-log' AND completion_date IS NOT NULL"))
    }

    /** Reads a path of the paired sensor through the app's sensor library core. */
    private fun sensorGet(path: String): String {
        var answer: String? = null
        Mds.builder().build(RuntimeEnvironment.getApplication()).get("suunto://$SERIAL/$path", null, object : MdsResponseListener {
            override fun onSuccess(data: String, header: MdsHeader) { answer = data }
            override fun onError(error: MdsException) { answer = "error $error" }
        })
        AppLaunch.awaitUntil("the sensor's answer to $path") { answer != null }
        return answer!!
    }

    private fun count(sql: String): Int =
        android.database.sqlite.SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("pomelo.db").path, null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY)
            .use { db -> db.rawQuery(sql, null).use { it.moveToNext(); it.getInt(0) } }

    /** Main tab's Elnoro widget -> setup -> the advertised sensor -> Pair, until it is paired. */
    private fun pairFromSetup(root: RootActivity) {
        AppLaunch.click(root, "Start")
        AppLaunch.click(root, "Get Started")
        AppLaunch.click(root, SERIAL)
        AppLaunch.click(root, "Pair")
        AppLaunch.awaitText(root, "Your device is paired")
    }

    /** Pairs the sensor, leaves the set-up and opens the panel of [task]. */
    private fun sensorPairedAndShown(task: String): RootActivity = sensorNearbyAndSignedIn().also { root ->
        pairFromSetup(root)
        AppLaunch.click(root, "Start")
        AppLaunch.click(root, "Quit")
        AppLaunch.click(root, task)
    }

    /**
     * Bluetooth and location on, the permissions granted, and the sensor advertising as
     * "Elnoro <serial>" at [ADDRESS]; then the app starts and signs in as the sensor study's
     * participant.
     */
    private fun sensorNearbyAndSignedIn(): RootActivity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        adapter.enable()
        shadowOf(app.getSystemService(LocationManager::class.java)!!).setLocationEnabled(true)
        // Endless progress animations would keep the looper busy; the device setting turns them off.
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val device = adapter.getRemoteDevice(ADDRESS)
        shadowOf(device).setName("Elnoro $SERIAL")
        val name = "Elnoro $SERIAL".toByteArray()
        val record = ScanRecord::class.java.getMethod("parseFromBytes", ByteArray::class.java)
            .invoke(null, byteArrayOf((name.size + 1).toByte(), 0x09) + name) as ScanRecord
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, record, -60, 0L))
        return AppLaunch.signedIn(CODE)
    }

    /** The topmost dialog's buttons carry no text node of their own; this taps its first one. */
    private fun tapFirstDialogButton(root: RootActivity) {
        val nodes = AppLaunch.semanticsNodes(root, merged = true)
        val dialog = nodes.last().root
        nodes.first { it.root === dialog && it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    companion object {
        const val CODE = "212121"
        const val ADDRESS = "0C:8C:DC:12:34:56"
        /** The stand-in sensor's serial for [ADDRESS] (made from its last four bytes). */
        const val SERIAL = "203692180566"
    }
}
