package start

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.DialogInterface
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.device.mapping.switchLogging
import app.device.mapping.toAccelerometerData
import app.device.state.LoggingException
import app.elnoro.stream.ShareGarminStreamDataService
import app.elnoro.stream.ShareGarminSyncService
import app.garmin.GarminManager
import app.garmin.NativePreference
import app.model.AccLogType
import app.model.ActigraphyThresholds
import app.model.Command
import app.model.PulseOxLogType
import app.util2.Preferences
import com.garmin.device.realtime.AccelerometerSample
import com.garmin.device.realtime.RealTimeAccelerometer
import com.garmin.device.realtime.RealTimeDataType
import com.garmin.device.realtime.RealTimeResult
import com.garmin.device.realtime.listeners.RealTimeDataListener
import com.garmin.health.AbstractGarminHealth
import com.garmin.health.AbstractGarminHealthService
import com.garmin.health.CompanionDevices
import com.garmin.health.ConnectionListener
import com.garmin.health.ConnectionState
import com.garmin.health.ControlCenter
import com.garmin.health.DataManager
import com.garmin.health.Device
import com.garmin.health.DeviceConnectionStateListener
import com.garmin.health.CustomLogController
import com.garmin.health.DeviceManager
import com.garmin.health.DeviceManagerDelegate
import com.garmin.health.DeviceModel
import com.garmin.health.ForgetDeviceOperation
import com.garmin.health.FutureAdapters
import com.garmin.health.Failure
import com.garmin.health.GarminDeviceScanner
import com.garmin.health.GarminHealthService
import com.garmin.health.PairingCallback
import com.garmin.health.ScannedBleDevice
import com.garmin.health.HandlerSyncListener
import com.garmin.health.Logger
import com.garmin.health.Success
import com.garmin.health.SyncCompletionImpl
import com.garmin.health.customlog.LoggingConfiguration
import com.garmin.health.customlog.LoggingError
import com.garmin.health.customlog.LoggedAccelerometerData
import com.garmin.health.customlog.LoggedHeartRateData
import com.garmin.health.customlog.LoggedSpo2Data
import com.garmin.health.customlog.LoggingResult
import com.garmin.health.customlog.LoggingType
import com.garmin.health.internal.InitArgs
import com.garmin.health.settings.SupportStatus
import com.garmin.health.sync.SyncListener
import com.google.common.base.Throwables
import com.google.common.util.concurrent.Futures
import java.lang.reflect.Proxy
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.EnumSet
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.guava.future
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The wrist device behind the licence check. No key exists and nothing passes the check: the
 * test code alone puts the SDK where a successful start leaves it (the SDK's DeviceManager and
 * ControlCenter, the latter in AbstractGarminHealth) with a stand-in watch below them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the task list is drawn
@Config(qualifiers = "w400dp-h2000dp")
class WristDeviceBehindLicenceTest {
    private val backend = StubBackend()
    private val app = RuntimeEnvironment.getApplication()
    private val scope = CoroutineScope(Dispatchers.Main)

    @After
    fun tearDown() {
        scope.cancel()
        backend.stop()
        listOf(AbstractGarminHealth::class.java to "controlCenter", DeviceManager::class.java to "instance")
            .forEach { (type, name) -> type.getDeclaredField(name).apply { isAccessible = true }.set(null, null) }
    }

    /** Job 20: the logging task's types are enabled on the watch, and a sync's logged data is queried into the app's tables. */
    @Test
    fun loggingIsEnabledAndASyncsLoggedDataIsQueriedIntoTheAppsTables() {
        sdkAsAfterASuccessfulStart()
        val watch = StandInWatch()
        val root = AppLaunch.signedIn("202020")
        NativePreference(app).setCurrentDeviceId(StandInWatch.ADDRESS)
        val service = root.javaClass.getDeclaredField("deviceBackgroundService").apply { isAccessible = true }.get(root)
        val sync = service.javaClass.getDeclaredField("shareGarminSyncService").apply { isAccessible = true }.get(service) as ShareGarminSyncService
        scope.launch { sync.checkAndSetLogging() }
        AppLaunch.awaitUntil("the logging switches") { watch.logging.size >= 4 }
        // wrist-project's garmin_device task: BBI, steps, stress and heart rate on, the rest off.
        assertEquals(setOf(LoggingType.BBI, LoggingType.STEPS, LoggingType.STRESS, LoggingType.HEART_RATE), watch.logging)

        // The main page's sync animation never ends under Robolectric's clock; the sync runs with Settings shown.
        AppLaunch.click(root, "Settings")
        root.javaClass.getDeclaredMethod("garminServiceHook", Command::class.java).apply { isAccessible = true }
            .invoke(root, Command.GarminCommand.GarminRequestSync)
        AppLaunch.awaitUntil("the queried heart rate") { count("SELECT count(*) FROM localGarminLogData") > 0 }
        AppLaunch.awaitUntil("the query log") { count("SELECT count(*) FROM localGarminQueryLog") > 0 }
        assertEquals(true, count("SELECT count(*) FROM localGarminQueryEvent") > 0)
    }

    /** Job 20: of the logging types asked for, only those the watch supports are switched on it. */
    @Test
    fun onlyTheLoggingTypesTheWatchSupportsAreSwitched() {
        val switched = mutableListOf<LoggingType>()
        val watch = standIn(Device::class.java) { name, args ->
            when (name) {
                "supportedLoggingTypes" -> EnumSet.of(LoggingType.HEART_RATE)
                "setLogging", "setLoggingWithInterval" -> {
                    switched += args[0] as LoggingType
                    @Suppress("UNCHECKED_CAST")
                    (args.last() as (Any?) -> Unit)(Success(LoggingConfiguration(args[0] as LoggingType, true)))
                    Futures.immediateVoidFuture()
                }
                else -> null
            }
        }
        val manager = DeviceManager(standIn(DeviceManagerDelegate::class.java) { _, _ -> null }, standIn(CustomLogController::class.java) { _, _ -> null })
        runBlocking { manager.switchLogging(watch, mapOf(LoggingType.HEART_RATE to -1, LoggingType.SPO2 to -1), true) }
        assertEquals(listOf(LoggingType.HEART_RATE), switched)
    }

    /** A watch that refuses the actigraphy configuration (its answer comes on the SDK's own thread): the app's call fails with ConfigurationFailed. */
    @Test
    fun aRefusedActigraphyConfigurationFailsTheCall() {
        refusingWatch()
        assertThrows(LoggingException.ConfigurationFailed::class.java) {
            runBlocking { GarminManager(NativePreference(app)).setActigraphyConfiguration(ActigraphyThresholds(1, 2, 3), null, null) }
        }
    }

    /** The same watch refuses the zero-crossing configuration that deleteItem sends: the app's call fails with ConfigurationFailed. */
    @Test
    fun aRefusedZeroCrossingConfigurationFailsTheCall() {
        refusingWatch()
        assertThrows(LoggingException.ConfigurationFailed::class.java) {
            runBlocking { GarminManager(NativePreference(app)).deleteItem(50) }
        }
    }

    /** Job 20: a query of a time range keeps only the watch's SpO2 and accelerometer samples of that range. */
    @Test
    fun aQueryKeepsOnlyTheSpo2AndAccelerometerSamplesOfItsRange() {
        StandInWatch()
        fun at(second: Long) = LocalDateTime.ofEpochSecond(second, 0, ZoneOffset.UTC)
        val logged = LoggingResult.Builder().apply {
            setLoggedSpo2List(listOf(LoggedSpo2Data(StandInWatch.ADDRESS, at(50), 95), LoggedSpo2Data(StandInWatch.ADDRESS, at(150), 96)))
            setLoggedAccelerometerList(listOf(LoggedAccelerometerData(StandInWatch.ADDRESS, at(50), 1f, 1f, 1f), LoggedAccelerometerData(StandInWatch.ADDRESS, at(150), 2f, 2f, 2f)))
        }.build()
        DeviceManager(StandInWatch.deviceSide, standIn(CustomLogController::class.java) { name, args ->
            @Suppress("UNCHECKED_CAST")
            when (name) {
                "deleteLogs" -> (args[3] as Consumer<Boolean>).accept(true)
                "startLogging" -> Futures.immediateVoidFuture().also { (args[3] as Consumer<LoggingResult>).accept(logged) }
                else -> null
            }
        })
        NativePreference(app).setCurrentDeviceId(StandInWatch.ADDRESS)
        val data = runBlocking { GarminManager(NativePreference(app)).export(100L..200L) }
        assertEquals(listOf(150L), data.getData(PulseOxLogType.INSTANCE).map { it.timestamp })
        assertEquals(listOf(150_000L), data.getData(AccLogType.INSTANCE).map { it.timestamp })
    }

    /** Job 21: the real-time accelerometer task's samples from the watch are stored as stream chunks. */
    @Test
    fun theAccelerometerTasksRealTimeSamplesAreStoredAsStreamChunks() {
        sdkAsAfterASuccessfulStart()
        val watch = StandInWatch()
        val root = AppLaunch.signedIn("202020")
        NativePreference(app).setCurrentDeviceId(StandInWatch.ADDRESS)
        Preferences().apply { setDeviceModel("stand-in model"); setDeviceIdentifier(StandInWatch.ADDRESS) }
        // wrist-project's stopwatch_garmin_stream task (25 Hz), started from its panel.
        AppLaunch.click(root, "Wrist movement recording")
        AppLaunch.click(root, "Start Recording")
        AppLaunch.awaitUntil("the accelerometer subscription") { RealTimeDataType.ACCELEROMETER in watch.realTime && StandInWatch.realTimeListeners.isNotEmpty() }
        watch.moves(seconds = 120) // 3000 samples at 25 Hz: the app stores a full buffer as one chunk while the task runs.
        AppLaunch.awaitUntil("the stream chunk") { count("SELECT count(*) FROM localStreamDataChunk WHERE task_id = 'task-wrist-acc'") > 0 }
        AppLaunch.click(root, "Stop Recoding & Mark as Complete")
        AppLaunch.awaitUntil("the stop") { RealTimeDataType.ACCELEROMETER !in watch.realTime && ShareGarminStreamDataService.session == null }
    }

    /** Job 21: a batch from the watch is stamped with its receive time in epoch milliseconds, as its samples are. */
    @Test
    fun theAccelerometerBatchIsStampedInMilliseconds() {
        val before = System.currentTimeMillis()
        val batch = RealTimeAccelerometer(listOf(AccelerometerSample(1, -1, 1000, OffsetDateTime.now())), 2, 25).toAccelerometerData()
        assertTrue(batch.timestampMs in before..System.currentTimeMillis())
    }

    /** Job 17: the setup screens scan for the watch and pair it; the user types the passkey the watch shows into the app's dialog. */
    @Test
    fun theSetupScreensPairTheScannedWatchWithThePasskeyTheUserTypes() {
        sdkAsAfterASuccessfulStart()
        StandInWatch(paired = false)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)
        app.getSystemService(BluetoothManager::class.java)!!.adapter.enable()
        shadowOf(app.getSystemService(LocationManager::class.java)!!).setLocationEnabled(true)
        val root = AppLaunch.signedIn("202020")
        Preferences().setGarminLinked(true) // the account link is done
        listOf("Settings", "Devices", "Garmin", "Pair Device", "Get Started", "Next", "Stand-in watch", "Pair").forEach { AppLaunch.click(root, it) }
        AppLaunch.awaitUntil("the passkey dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        fun View.field(): EditText? = this as? EditText ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).field() } }
        dialog.window!!.decorView.field()!!.setText(StandInWatch.PASSKEY.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppLaunch.awaitText(root, "Your device is paired")
        assertEquals(StandInWatch.ADDRESS, NativePreference(app).currentDeviceId)
    }

    /** Job 28: the device page unpairs the paired watch after its confirm dialog, and the app forgets it. */
    @Test
    fun theDevicePageUnpairsThePairedWatch() {
        sdkAsAfterASuccessfulStart()
        StandInWatch()
        val root = AppLaunch.signedIn("202020")
        NativePreference(app).setCurrentDeviceId(StandInWatch.ADDRESS)
        listOf("Settings", "Devices", "Garmin", "Unpair Device", "OK").forEach { AppLaunch.click(root, it) }
        AppLaunch.awaitText(root, "Pair Device")
        assertEquals(null, NativePreference(app).currentDeviceId)
    }

    /** The SDK's service keeps a client's connection listener when that client binds again, and drops it when another client binds. */
    @Test
    fun theSdkServiceKeepsAClientsListenerOnItsRebindAndDropsItForANewClient() {
        sdkAsAfterASuccessfulStart()
        StandInWatch(paired = false)
        val center = AbstractGarminHealth::class.java.getDeclaredField("controlCenter").apply { isAccessible = true }.get(null) as ControlCenter
        val service = GarminHealthService()
        AbstractGarminHealthService::class.java.getDeclaredField("controlCenter").apply { isAccessible = true }.set(service, center)
        val binder = AbstractGarminHealthService::class.java.getDeclaredField("binder").apply { isAccessible = true }.get(service) as AbstractGarminHealthService.ServiceBinder
        AbstractGarminHealthService.ServiceBinder.attachControlCenter(binder, center)
        binder.isClientRegistered(1L)
        binder.registerListener(standIn(ConnectionListener::class.java) { name, _ -> if (name == "getIdentifier") 7L else null })
        binder.isClientRegistered(1L)
        assertEquals(1, AbstractGarminHealthService.getConnectionStateListeners().size)
        binder.isClientRegistered(2L)
        assertEquals(0, AbstractGarminHealthService.getConnectionStateListeners().size)
    }

    /** The SDK's service answers a sync request that failed with an error whose result reports that error. */
    @Test
    fun aFailedSyncRequestsResultReportsItsError() {
        val result = FutureAdapters.FutureWrapper(AbstractGarminHealthService.SyncCompletionProxy(IllegalStateException("no watch")).toFutureResult())
        val error = assertThrows(ExecutionException::class.java) { result.get(5, TimeUnit.SECONDS) }
        assertEquals("no watch", Throwables.getRootCause(error).message)
    }

    /** Job 28: forgetting the watch also removes its companion-device association. */
    @Test
    fun forgettingTheWatchRemovesItsCompanionDeviceAssociation() {
        val asked = mutableListOf<String>()
        val companion = standIn(CompanionDevices::class.java) { name, _ -> asked += name; true }
        val watch = standIn(Device::class.java) { name, _ -> if (name == "address") StandInWatch.ADDRESS else null }
        ForgetDeviceOperation(null, watch, null, null, null, null, null, null, true, AtomicReference(companion)).unpairCompanionDevice()
        assertEquals(listOf("forgetCompanionDevice"), asked)
    }

    /** A connected watch that answers every logging configuration it is sent with a failure, on another thread as the SDK does. */
    private fun refusingWatch() {
        val watch = standIn(Device::class.java) { name, args ->
            when (name) {
                "connectionState" -> ConnectionState.CONNECTED
                "supportedLoggingTypes" -> EnumSet.of(LoggingType.ACTIGRAPHY_1)
                "loggingConfigurationSupportStatus" -> SupportStatus.ENABLED
                "setActigraphyConfigurations", "setZeroCrossingConfiguration" -> Futures.immediateVoidFuture().also {
                    @Suppress("UNCHECKED_CAST")
                    Thread { (args.last() as (Any?) -> Unit)(Failure<Any, LoggingError>(LoggingError.BUSY_SYNCING)) }.start()
                }
                else -> null
            }
        }
        DeviceManager(standIn(DeviceManagerDelegate::class.java) { name, _ -> if (name == "getDevice") watch else null }, standIn(CustomLogController::class.java) { _, _ -> null })
        NativePreference(app).setCurrentDeviceId(StandInWatch.ADDRESS)
    }

    /** Where a successful start leaves the SDK: its DeviceManager on the watch's side, and the ControlCenter. */
    private fun sdkAsAfterASuccessfulStart() {
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f) // endless animations would keep the looper busy
        val args = InitArgs.builder().setBase64License("").setService(false).setUsingSdkService(false)
            .setFilesDirPath(app.filesDir.absolutePath).build()
        Logger.init(app, args, true)
        val manager = DeviceManager(StandInWatch.deviceSide, StandInWatch.store)
        val center = ControlCenter.createFromService(app, args, manager, DataManager(StandInWatch.store), null, null) { app }
        AbstractGarminHealth::class.java.getDeclaredField("controlCenter").apply { isAccessible = true }.set(null, center)
    }

    private fun count(sql: String): Int =
        android.database.sqlite.SQLiteDatabase.openDatabase(app.getDatabasePath("pomelo.db").path, null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY)
            .use { db -> db.rawQuery(sql, null).use { it.moveToFirst(); it.getInt(0) } }
}

/**
 * A connected watch at the SDK's device side (Device, DeviceManagerDelegate). It answers logging
 * switches; a sync leaves three heart-rate samples of its last seconds where the SDK's store
 * would hold them (the store is a stand-in too: the SDK's own one is SQLCipher, whose native
 * library does not load on the JVM) and reports through the SDK's HandlerSyncListener. A scan
 * finds it; it pairs once asked for its passkey and given the one it shows.
 */
private class StandInWatch(paired: Boolean = true) {
    companion object {
        const val ADDRESS = "F0:00:00:00:00:20"
        const val PASSKEY = 246810 // what the watch shows while pairing
        var paired = true // a watch connects only once paired
        val syncListeners = mutableSetOf<SyncListener>()
        val realTimeListeners = mutableSetOf<RealTimeDataListener>()
        val realTime = mutableSetOf<RealTimeDataType>()
        val logged = mutableListOf<LoggedHeartRateData>()
        lateinit var device: Device
        val deviceSide: DeviceManagerDelegate = standIn(DeviceManagerDelegate::class.java) { name, args ->
            when (name) {
                "getDevice" -> device
                "getConnectedDevices" -> setOf(device)
                "isPaired", "isKnown", "removeConnectionListener" -> true
                "addSyncListener" -> syncListeners.add(args[0] as SyncListener)
                "removeSyncListener" -> syncListeners.remove(args[0] as SyncListener)
                "addRealTimeListener" -> realTimeListeners.add(args[0] as RealTimeDataListener)
                "removeRealTimeListener" -> realTimeListeners.remove(args[0] as RealTimeDataListener)
                "subscribeRealTime" -> realTime.addAll(args[1] as Set<RealTimeDataType>)
                "unsubscribeRealTime" -> realTime.removeAll(args[1] as Set<RealTimeDataType>)
                "addScanner" -> true.also { Handler(Looper.getMainLooper()).post { (args[0] as GarminDeviceScanner).onScannedDevice(
                    ScannedBleDevice(ADDRESS, "Stand-in watch", "0", DeviceModel.ENDURO, BluetoothDevice.BOND_NONE, true, false, null, null, null, -60)) } }
                "pair" -> CoroutineScope(Dispatchers.IO).future { device.also { check((args[1] as PairingCallback).authRequested() == PASSKEY); paired = true } }
                "addConnectionListener" -> true.also { if (paired) Handler(Looper.getMainLooper()).post { (args[0] as DeviceConnectionStateListener).onDeviceConnected(device) } }
                else -> null
            }
        }

        /** hasLoggingData and getLoggingData reach it as deleteLogs and startLogging (epoch seconds). */
        val store: CustomLogController = standIn(CustomLogController::class.java) { name, args ->
            fun inRange() = logged.filter { it.timestamp.toEpochSecond(ZoneOffset.UTC) in (args[1] as Long)..(args[2] as Long) }
            @Suppress("UNCHECKED_CAST")
            when (name) {
                "deleteLogs" -> (args[3] as Consumer<Boolean>).accept(inRange().isNotEmpty())
                "startLogging" -> Futures.immediateVoidFuture().also {
                    (args[3] as Consumer<LoggingResult>).accept(LoggingResult.Builder().apply { setLoggedHeartRateList(inRange()) }.build())
                }
                else -> null
            }
        }
    }

    val logging = mutableSetOf<LoggingType>()
    val realTime get() = Companion.realTime

    /** The watch's real-time path: each second's 25 accelerometer samples (25 Hz) to every real-time listener. */
    fun moves(seconds: Int) = (seconds downTo 1).forEach { s ->
        val start = OffsetDateTime.now().minusSeconds(s.toLong())
        val result = RealTimeResult(RealTimeDataType.ACCELEROMETER).apply {
            accelerometer = RealTimeAccelerometer((0 until 25).map { AccelerometerSample(it, -it, 1000, start.plusNanos(it * 40_000_000L)) }, 2, 25)
        }
        realTimeListeners.toSet().forEach { it.onDataUpdate(ADDRESS, RealTimeDataType.ACCELEROMETER, result) }
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle() // the second passes: the app takes it in
    }

    init {
        Companion.paired = paired
        syncListeners.clear()
        realTimeListeners.clear()
        realTime.clear()
        logged.clear()
        device = standIn(Device::class.java) { name, args ->
            when (name) {
                "address" -> ADDRESS
                "friendlyName" -> "Stand-in watch"
                "model" -> DeviceModel.entries.first()
                "firmwareVersion" -> 100
                "connectionState" -> ConnectionState.CONNECTED
                "batteryPercentageSupportStatus" -> SupportStatus.DISABLED
                "supportedLoggingTypes" -> EnumSet.allOf(LoggingType::class.java)
                "setLogging", "setLoggingWithInterval" -> {
                    val type = args[0] as LoggingType
                    val on = args[1] as Boolean
                    if (on) logging += type else logging -= type
                    @Suppress("UNCHECKED_CAST")
                    (args.last() as (Any?) -> Unit)(Success(LoggingConfiguration(type, on)))
                    Futures.immediateVoidFuture()
                }
                "requestSync" -> {
                    val now = System.currentTimeMillis() / 1000
                    (1..3).forEach { logged += LoggedHeartRateData(ADDRESS, LocalDateTime.ofEpochSecond(now - it, 0, ZoneOffset.UTC), 60 + it, 0) }
                    val fanOut = HandlerSyncListener(Handler(Looper.getMainLooper())) { syncListeners.toSet() }
                    fanOut.onSyncStarted(device)
                    fanOut.onSyncProgress(device, 100)
                    fanOut.onSyncComplete(device)
                    SyncCompletionImpl()
                }
                else -> null
            }
        }
    }
}

/** An interface answered by [answer]; what it leaves unanswered gets the return type's zero. Also used by UsbTransferFromStartTest. */
@Suppress("UNCHECKED_CAST")
internal fun <T> standIn(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
    Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        when (method.name) {
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args?.get(0)
            "toString" -> "stand-in ${type.simpleName}"
            else -> answer(method.name, args ?: emptyArray()) ?: when (method.returnType) {
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                java.lang.Long.TYPE -> 0L
                else -> null
            }
        }
    } as T
