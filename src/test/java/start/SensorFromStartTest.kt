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
import app.model.ElnoroDevice2
import elnoro.connection.ElnoroAutoConnector
import app.completion2.TaskUseCase
import app.model.Command
import app.model.StreamTask
import com.elnoro.mds.internal.connectivity.ElnoroConnectedDevices
import elnoro.rx.RealTimeRespirationMarker
import elnoro.rx.RealTimeResultMarker
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import app.model.ElnoroDownloadDataState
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
        assertEquals(ElnoroDevice2(ADDRESS, SERIAL), Preferences().elnoroDevice)
        assertTrue(ElnoroAutoConnector.getInstance().isDeviceConnected(SERIAL))
        tap(root, "Start")
        tap(root, "Quit")
        AppLaunch.awaitText(root, "Connected")

        tap(root, "Settings")
        tap(root, "Devices")
        tap(root, "Elnoro")
        tap(root, "Unpair Device")
        AppLaunch.awaitText(root, "This will make the Nimbus app “forget” the Elnoro device, meaning that it will no longer automatically connect.")
        tapFirstDialogButton(root) // OK
        AppLaunch.awaitUntil("the unpairing") { Preferences().elnoroDevice == null && !ElnoroAutoConnector.getInstance().isDeviceConnected(SERIAL) }
        assertNull(Preferences().elnoroDevice)
        assertFalse(ElnoroAutoConnector.getInstance().isDeviceConnected(SERIAL))
    }

    /**
     * The panel's Start Recording records an in-progress completion; nothing in the app sends the
     * stream command for it yet, so the test hands RootActivity's command dispatch the command
     * the panel would send (StartStreamDataCollectingForTask with the stored task) and its stop.
     */
    @Test
    fun streamTaskStoresTheSensorSamplesAtTheTaskRate() {
        val root = sensorNearbyAndSignedIn()
        pairFromSetup(root)
        tap(root, "Start")
        tap(root, "Quit")
        tap(root, "Sensor stream")
        tap(root, "Start Recording")
        AppLaunch.awaitText(root, "In Progress")
        assertEquals(1, count("SELECT count(*) FROM localCompletion WHERE task_id = 'task-stream' AND completion_date IS NULL"))

        val service = root.javaClass.getDeclaredField("deviceBackgroundService").apply { isAccessible = true }.get(root)
        val tasks = service.javaClass.getDeclaredMethod("getElnoroRepository").apply { isAccessible = true }.invoke(service) as TaskUseCase
        val task = runBlocking { tasks.observeTask("task-stream").first() } as StreamTask
        val dispatch = root.javaClass.getDeclaredMethod("garminServiceHook", Command::class.java).apply { isAccessible = true }
        dispatch.invoke(root, Command.DeviceCommand.StartStreamDataCollectingForTask(task))
        AppLaunch.settle(48)
        dispatch.invoke(root, Command.DeviceCommand.StopStreamDataCollecting)
        AppLaunch.settle(16)
        // While the run is open the panel offers its stop button; it ends the run.
        tap(root, "Stop Recoding & Mark as Complete")
        AppLaunch.awaitText(root, "Data Saved")
        assertEquals(0, count("SELECT count(*) FROM localCompletion WHERE task_id = 'task-stream' AND completion_date IS NULL"))

        // The chunks went up to the backend (and left the local table): accelerometer samples
        // about 1000/52 ms apart, the task's 52 Hz, and the RR intervals.
        val records = backend.state().getJSONObject("participants").getJSONObject("p-0021").getJSONArray("streamRecords")
        val acc = (0 until records.length()).map { records.getJSONObject(it) }.filter { it.getString("dataType") == "elnoro_acc" }
            .flatMap { r -> (0 until r.getJSONArray("data").length()).map { r.getJSONArray("data").getJSONObject(it).getLong("unixTimestamp") } }.sorted()
        assertTrue("acc samples: ${acc.size}", acc.size >= 20)
        val spacing = (acc.last() - acc.first()).toDouble() / (acc.size - 1)
        assertTrue("mean spacing $spacing ms", spacing in 15.0..25.0)
        assertTrue((0 until records.length()).any { records.getJSONObject(it).getString("dataType") == "elnoro_rr" })
    }

    /**
     * The panel's Start Recording configures the sensor's DataLogger (ECG RR) and starts it. The
     * stop-and-download step (ElnoroLogDataTaskInteractor.attemptCompleteTask) has no caller, so
     * the test sends the download command MainPage would send; the sensor is still logging then,
     * so its logbook has no entry yet.
     */
    @Test
    fun loggingTaskStartsOnDeviceLoggingAndReadsTheLogbook() {
        val root = sensorNearbyAndSignedIn()
        pairFromSetup(root)
        tap(root, "Start")
        tap(root, "Quit")
        tap(root, "Sensor recording")
        tap(root, "Start Recording")
        AppLaunch.awaitText(root, "In Progress")
        AppLaunch.awaitUntil("on-device logging") { JSONObject(sensorGet("Mem/DataLogger/State")).getInt("Content") == 3 }
        val entries = JSONObject(sensorGet("Mem/DataLogger/Config")).getJSONObject("Content").getJSONObject("dataEntries").getJSONArray("dataEntry")
        assertEquals(listOf("/Meas/Hr", "/algo/ECGRR"), (0 until entries.length()).map { entries.getJSONObject(it).getString("path") })

        val dispatch = root.javaClass.getDeclaredMethod("garminServiceHook", Command::class.java).apply { isAccessible = true }
        dispatch.invoke(root, Command.DeviceCommand.DownloadLogData("task-log"))
        AppLaunch.awaitText(root, "Sync failed, please retry")
        assertEquals(ElnoroDownloadDataState("task-log", false), Preferences().getElnoroDownloadDataState())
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
        tap(root, "Start")
        tap(root, "Get Started")
        tap(root, SERIAL)
        tap(root, "Pair")
        AppLaunch.awaitText(root, "Your device is paired")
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

    /** Waits for [text], then taps the clickable element showing it (in any window). */
    private fun tap(root: RootActivity, text: String) {
        AppLaunch.awaitText(root, text)
        AppLaunch.click(root, text)
    }

    companion object {
        const val CODE = "212121"
        const val ADDRESS = "0C:8C:DC:12:34:56"
        /** The stand-in sensor's serial for [ADDRESS] (made from its last four bytes). */
        const val SERIAL = "203692180566"
    }
}
