/*
 * Hosts the app's Compose UI, built from a single RootComponent, and wires that component to
 * Garmin, device, database, connectivity and notification helpers that are mostly created lazily
 * in this activity. Commands the component emits go through garminServiceHook, which forwards them
 * to the bound BackgroundService or holds them in pendingActions until onServiceConnected replays
 * them. Each onStart starts and binds the service and each onStop unbinds it, while onCreate
 * registers local broadcast receivers for token and foreground-notification events that onDestroy
 * unregisters. Notification clicks and auth deep links arrive through the launch intent and later
 * intents and are handed to the component.
 */
package com.ralvilin.android.root

import analytics.AnalyticsTracker
import analytics.AnalyticsTrackerFactory
import android.Manifest
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.InputType
import android.widget.EditText
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.bluetooth.BluetoothStatusObserver
import callbacks.RootCallbacks
import com.ralvilin.android.PomeloApplication
import com.ralvilin.android.services.BackgroundService
import com.ralvilin.android.utils.AndroidLocalNotificationService
import com.ralvilin.components.root.RootComponent
import app.model.Command as BackgroundServiceAction
import com.arkivanov.decompose.defaultComponentContext
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import elnoro.connection.BleScanner
import elnoro.connection.ElnoroDeviceOperation
import connectivity.ConnectivityStatusObserver
import database.DriverFactory
import events.EventBus
import app.garmin.GarminManager
import app.garmin.GarminPairManager
import app.garmin.GarminSdkInitializer
import app.garmin.NativePreference
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import notifications.NotificationEvent
import app.timer.AndroidBluetoothPermissionHandler as BluetoothPermissionHandler
import app.timer.HmacSigner
import app.timer.PermissionLauncherContainer
import startup.RootInitializer
import app.elnoro.stream.GarminService
import app.elnoro.stream.NativeElnoroService
import app.root.ui.RootContent
import app.root.ui.setFullscreenImmersive
import util.AppInitializer
import app.util2.AppConfig
import app.util2.AppStateHolder
import app.util2.BuildType
import app.util2.FlagProvider
import app.util2.Preferences
import app.util2.UrlOpener
import kotlin.system.exitProcess

/**
 * Implements RootCallbacks so RootComponent, which receives this activity as nativeAppAction, can
 * show or hide the timer notification and close the app.
 */
class RootActivity : AppCompatActivity(), RootCallbacks {

    /**
     * Main-thread scope for the permission request, upload, logout and force-close sequences, so
     * UI calls such as finishAndRemoveTask inside them run on the main thread.
     */
    private val coroutineScope = MainScope()

    /**
     * Built from the application context; the same instance is GarminService's appConfig and
     * RootComponent's runtimeShareValueManager.
     */
    private val appSettings by lazy { AppStateHolder(applicationContext) }

    private val notificationsHelper by lazy { BluetoothStatusObserver(this) }

    private val tokenStore by lazy { ConnectivityStatusObserver(this) }

    /**
     * The single GarminPairManager acts as both callback and pairManager of GarminService. Being
     * lazy, it is built on first access from rootComponent in onCreate, after all property
     * initializers have run, so garminCallback, declared further down, is already set.
     */
    private val syncController by lazy {
        GarminPairManager(
            nativePreference = preferenceStore,
            requestPairAuthKeyCallback = garminCallback
        )
    }

    /**
     * One GarminManager (cacheStore) fills the device controller, OTA manager and nativePreference
     * roles here and is also RootComponent's exporter.
     */
    private val uiStateHolder: GarminService by lazy {
        GarminService(
            db = databaseHelper,
            callback = syncController,
            pairManager = syncController,
            garminDeviceController = cacheStore,
            garminOtaManager = cacheStore,
            nativePreference = cacheStore,
            appConfig = appSettings,
            preferences = Preferences()
        )
    }

    private val navigationHelper by lazy { DriverFactory(this) }

    private val analyticsTracker: AnalyticsTracker by lazy { AnalyticsTrackerFactory.create(this) }

    private val eventBus = EventBus()

    private val localNotifications by lazy { AndroidLocalNotificationService(this) }

    private val pushRegistrar by lazy { BleScanner(this) }

    private val garminRegistrar by lazy { ElnoroDeviceOperation(this) }

    /**
     * Combines the BleScanner and ElnoroDeviceOperation created from this activity; it is handed
     * to RootComponent as elnoroService.
     */
    private val loginFlow by lazy {
        NativeElnoroService(
            preference = Preferences(),
            scanner = pushRegistrar,
            deviceOperation = garminRegistrar
        )
    }

    private val permissionsHelper by lazy { FlagProvider(this) }

    /**
     * Shares actionDispatcher, the same PermissionLauncherContainer that requestPostNotifications
     * uses.
     */
    private val hookRegistry by lazy {
        BluetoothPermissionHandler(
            this,
            permissionLauncherContainer = actionDispatcher,
        )
    }

    /**
     * First touched by setContent in onCreate, so the component context is created during
     * onCreate. deepLinkUrl is read from the launch intent only once, here; later deep links reach
     * the component through handleAuthResult in onNewIntent. output routes every command the
     * component emits into garminServiceHook.
     */
    private val rootComponent: RootComponent by lazy {
        RootComponent(
            componentContext = defaultComponentContext(),
            storeFactory = DefaultStoreFactory(),
            analyticsTracker = analyticsTracker,
            initializer = RootInitializer(),
            nativeAppAction = this,
            urlOpener = UrlOpener(this),
            hMac = HmacSigner(),
            bluetoothStatusObserver = notificationsHelper,
            connectivityStatusObserver = tokenStore,
            garminService = uiStateHolder,
            database = (this.application as PomeloApplication).database,
            sharedFirebaseService = eventBus,
            runtimeShareValueManager = appSettings,
            deepLinkUrl = parseDeepLinkIntent(this.intent),
            // A debug build opens on the developer screens; they start the app's own screens as nested roots.
            initialConfiguration = RootComponent.Child.DevelopRoot.Configuration.takeIf { AppConfig.buildType == BuildType.Debug },
            output = ::garminServiceHook,
            elnoroService = loginFlow,
            localNotificationService = localNotifications,
            appStatusGetter = permissionsHelper,
            bluetoothPermissionHandler = hookRegistry,
            exporter = cacheStore,
        )
    }

    /**
     * True only until the end of the first onStart of this instance. Example: first start passes
     * setLoggedOut(true); after stop and restart, onStart passes false.
     */
    private var firstStart = true

    //==============================================================================================
    // ======================== Garmin Step Functions
    //==============================================================================================

    private val garminCallback = object : GarminPairManager.PairAuthCallback {
        override fun onTimeout() {
            Toast.makeText(this@RootActivity, "Invalid Input", Toast.LENGTH_SHORT).show()
        }

        // Shows a numbers-only field; Ok passes the typed text as a string, which may be empty,
        // and cancel dismisses the dialog without calling the passkey callback.
        override fun requestPasskey(callback: GarminPairManager.PairAuthCallback.PasskeyCallback) {
            val input = EditText(this@RootActivity).apply {
                inputType = InputType.TYPE_CLASS_NUMBER
            }
            val alert = AlertDialog.Builder(this@RootActivity)
                .setTitle("Input keys")
                .setView(input)
                .setPositiveButton("Ok") { _, _ -> callback.onPasskeyEntered(input.text.toString()) }
                .setNegativeButton("cancel") { _, _ -> }
            alert.show()
        }
    }

    /**
     * Obtained through getInstance with the application context and passed to GarminService as db.
     */
    private val databaseHelper by lazy {
        GarminSdkInitializer.getInstance(applicationContext)
    }

    private val preferenceStore by lazy {
        NativePreference(applicationContext)
    }

    /**
     * Built from preferenceStore, so both Garmin helpers read the same NativePreference instance.
     */
    private val cacheStore by lazy {
        GarminManager(preferenceStore)
    }

    //==============================================================================================
    // ======================== Device Background Service
    //==============================================================================================
    private lateinit var localBroadcastManager: LocalBroadcastManager
    /**
     * isInitialized serves as the "connected at least once" test in garminServiceHook,
     * unbindBackgroundService and forceCloseApp. Nothing shown clears it, so after an unbind later
     * actions go straight to this instance rather than into the queue.
     */
    private lateinit var deviceBackgroundService: BackgroundService
    /**
     * Kept so onDestroy can unregister the same receiver instance that onCreate registered.
     */
    private var foregroundNotificationReceiver: BroadcastReceiver? = null

    /**
     * Commands issued before the first connection, in arrival order; replayed and then cleared in
     * onServiceConnected.
     */
    private val pendingActions: MutableList<BackgroundServiceAction> = mutableListOf()

    private val serviceConnection = object : ServiceConnection {
        // The cast holds only for the binder BackgroundService returns. The field is assigned
        // before the replay, so each replayed action passes the isInitialized check and reaches
        // the service instead of being queued again.
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder: BackgroundService.ServiceBinder =
                service as BackgroundService.ServiceBinder
            deviceBackgroundService = binder.getService()
            pendingActions.forEach { action ->
                garminServiceHook(action)
            }
            pendingActions.clear()

        }

        override fun onServiceDisconnected(className: ComponentName) {
        }
    }

    private val actionDispatcher = PermissionLauncherContainer(this)

    /**
     * Requests POST_NOTIFICATIONS only on Android 13 and later, only when not granted, and only
     * when no rationale is due. Example: a user who denied once, so that the rationale check
     * returns true, gets no new request from this path.
     */
    private suspend fun requestPostNotifications() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED &&
                !shouldShowRequestPermissionRationale(
                    Manifest.permission.POST_NOTIFICATIONS
                )
            ) {
                actionDispatcher.requestPermissions(*arrayOf(Manifest.permission.POST_NOTIFICATIONS))
            }
        }
    }

    /**
     * Single dispatch point from component commands and RootCallbacks to BackgroundService. Upload
     * and logout run in coroutineScope, so this method returns before they finish; all other
     * branches call the service directly on the caller's thread.
     */
    private fun garminServiceHook(action: BackgroundServiceAction) {
        // Queue the action until the service is bound.
        if (!::deviceBackgroundService.isInitialized) {
            pendingActions.add(action)
            return
        }
        val service = deviceBackgroundService
        when (action) {
            is BackgroundServiceAction.GarminCommand -> when (action) {
                BackgroundServiceAction.GarminCommand.GarminReconnect -> {
                }
                BackgroundServiceAction.GarminCommand.GarminRequestSync -> {
                    service.requestSync()
                }
                is BackgroundServiceAction.GarminCommand.GarminStartAccStreamCollectingForTask -> {
                    service.startGarminStreamAccTask(action.task)
                }
                BackgroundServiceAction.GarminCommand.GarminStopAccStreamCollecting -> {
                    service.stopGarminStreamAccTask()
                }
                is BackgroundServiceAction.GarminCommand.DiscardRecording -> {
                    service.discardGarminStreamAccTask(action.completionId)
                }
                BackgroundServiceAction.GarminCommand.ForceQuery -> {
                    service.garminForceQuery()
                }

                BackgroundServiceAction.GarminCommand.DeleteLegacyData -> {
                    service.deleteLegacyData()
                }

                BackgroundServiceAction.GarminCommand.UploadSdkLogFile -> {
                    service.uploadSdkLogFile()
                }
            }

            is BackgroundServiceAction.DeviceCommand -> when (action) {
                BackgroundServiceAction.DeviceCommand.ConnectDevice -> {
                    service.connectElnoroDevice()
                }
                BackgroundServiceAction.DeviceCommand.DisconnectDevice -> {
                    service.disconnectElnoroDevice()
                }
                is BackgroundServiceAction.DeviceCommand.StartStreamDataCollectingForTask -> {
                    service.startElnoroStreamDataTask(action.task)
                }
                BackgroundServiceAction.DeviceCommand.StopStreamDataCollecting -> {
                    service.stopElnoroStreamDataTask()
                }
                is BackgroundServiceAction.DeviceCommand.DiscardStreamDataRecording -> {
                    service.discardElnoroRecording(action.completionId)
                }
                is BackgroundServiceAction.DeviceCommand.DownloadLogData -> {
                    service.downloadElnoroLogData(action.taskId)
                }
                is BackgroundServiceAction.DeviceCommand.DiscardLogDataRecording -> {
                    service.discardElnoroLogDataRecording()
                }
            }
            is BackgroundServiceAction.UploadCommand -> when (action) {
                // Launched so the caller does not wait for requestSyncAndWait to finish.
                BackgroundServiceAction.UploadCommand.RequestUploadData -> coroutineScope.launch {
                    deviceBackgroundService.requestSyncAndWait()
                }
            }
            is BackgroundServiceAction.NotificationCommand.HideTimerNotification -> {
                service.stopForegroundNotification()
            }
            is BackgroundServiceAction.NotificationCommand.ShowTimerNotification -> {
                service.showForegroundNotification(action.title, action.content)
            }

            is BackgroundServiceAction.LoggedOut -> {
                coroutineScope.launch {
                    // Order matters: the service handles logout before it is stopped, and cleanUp
                    // (killGhProcesses) runs only after stopService plus a 2000 ms wait.
                    deviceBackgroundService.handleLogout()
                    stopService(Intent(applicationContext, BackgroundService::class.java))
                    delay(2000L)
                    BackgroundService.killGhProcesses(this@RootActivity)
                }
            }
        }
    }

    private fun parseDeepLinkIntent(intent: Intent?): String? {
        val deepLink = intent?.takeIf { it.action == Intent.ACTION_VIEW }?.data?.toString()
        return deepLink?.takeIf { it.startsWith("ralvilin://garmin.connect/auth") }
    }

    /**
     * Treats the extras as a notification click; fromExtras looks each key up through getString,
     * and a null result means the extras hold no event, so nothing is sent.
     */
    private fun handleIntentExtras(intent: Intent) {
        val extras = intent.extras ?: return
        NotificationEvent.fromExtras(NotificationEvent.Type.Click, extras::getString)?.let {
            rootComponent.onNotificationEvent(it)
        }
    }

    /**
     * startService comes first so the service keeps running after onStop unbinds. Flag 0 omits
     * BIND_AUTO_CREATE, so the bind relies on the service started on the line before.
     */
    private fun bindBackgroundService() {
        val serviceIntent = Intent(applicationContext, BackgroundService::class.java)
        applicationContext.startService(serviceIntent)
        applicationContext.bindService(serviceIntent, serviceConnection, 0)
    }

    //==============================================================================================
    // ======================== Activity Lifecycle
    //==============================================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        // AppInitializer runs first, then the manager is assigned before any receiver is
        // registered, and setContent creates rootComponent before the launch intent is handled.
        super.onCreate(savedInstanceState)

        AppInitializer.initialize()
        localBroadcastManager = LocalBroadcastManager.getInstance(this)

        setFullscreenImmersive()

        setContent { RootContent(rootComponent) }

        // Through LocalBroadcastManager, only in-process broadcasts with this action reach the
        // token receiver.
        localBroadcastManager.registerReceiver(eventBus.tokenReceiver, IntentFilter("NEW_TOKEN_EVENT_NAME"))
        // Foreground notifications are tagged ReceiveInForeground, which keeps them apart from the
        // Click events produced by handleIntentExtras.
        val foregroundReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val extras: Bundle = intent.extras ?: return
                NotificationEvent.fromExtras(
                    event = NotificationEvent.Type.ReceiveInForeground,
                    content = extras::getString
                )?.let {
                    rootComponent.onNotificationEvent(it)
                }
            }
        }
        foregroundNotificationReceiver = foregroundReceiver
        localBroadcastManager.registerReceiver(foregroundReceiver, IntentFilter("NEW_FOREGROUND_NOTIFICATION_EVENT_NAME"))

        handleIntentExtras(intent)

    }

    /**
     * Unregisters both receivers before super; resetting the field keeps the same receiver from
     * being unregistered twice.
     */
    override fun onDestroy() {
        localBroadcastManager.unregisterReceiver(eventBus.tokenReceiver)
        foregroundNotificationReceiver?.let { localBroadcastManager.unregisterReceiver(it) }
        foregroundNotificationReceiver = null
        super.onDestroy()
    }

    /**
     * A reused activity gets notification extras and auth deep links here rather than through
     * onCreate or the constructor argument.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent?.let { handleIntentExtras(it) }
        parseDeepLinkIntent(intent)?.let { rootComponent.handleAuthResult(it) }
    }

    /**
     * setLoggedOut reads firstStart before it is cleared at the end. The permission request runs
     * in a coroutine, and the service is started and bound on every start.
     */
    override fun onStart() {
        super.onStart()
        rootComponent.setLoggedOut(firstStart)
        coroutineScope.launch {
            requestPostNotifications()
        }

        bindBackgroundService()
        notificationsHelper.start()

        firstStart = false
    }

    /**
     * Unbinds and stops the observer before super.onStop, then asks the component for its develop
     * root.
     */
    override fun onStop() {
        unbindBackgroundService()
        notificationsHelper.stop()
        rootComponent.onDevelopRootRequested()

        super.onStop()
    }

    /**
     * Skipped until a connection has happened. Android's unbindService throws
     * IllegalArgumentException when the connection is not registered; the catch prints that
     * instead of crashing.
     */
    private fun unbindBackgroundService() {
        if (::deviceBackgroundService.isInitialized) {
            try {
                applicationContext.unbindService(serviceConnection)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //==============================================================================================
    // ======================== RootCallbacks Implementation
    //==============================================================================================

    override fun forceCloseApp() {
        // stopService is skipped when the service was never bound here; finishing, the 2000 ms
        // wait, killGhProcesses and exitProcess then run in that order on the main scope.
        coroutineScope.launch {
            if (::deviceBackgroundService.isInitialized) {
                stopService(Intent(applicationContext, BackgroundService::class.java))
            }
            finishAndRemoveTask()
            delay(2000L)
            BackgroundService.killGhProcesses(this@RootActivity)
            // Ends the whole process, so nothing queued on the scope after this point runs.
            exitProcess(0)
        }
    }

    override fun showNotification(notificationId: String, title: String, content: String) {
        // Goes through the queue, so a call before the service is first bound is replayed once it
        // connects.
        garminServiceHook(
            BackgroundServiceAction.NotificationCommand.ShowTimerNotification(
                notificationId = notificationId, title = title, content = content
            )
        )
    }

    /**
     * Goes through the same queue as showNotification, so a hide issued before the first bind is
     * replayed on connection.
     */
    override fun hideNotification(notificationId: String) {
        garminServiceHook(BackgroundServiceAction.NotificationCommand.HideTimerNotification(notificationId))
    }

    /**
     * Unlike forceCloseApp, this neither stops the service nor waits or kills processes; it
     * releases this instance, removes the task and exits at once.
     */
    override fun closeApp() {
        releaseInstance()
        finishAndRemoveTask()
        exitProcess(0)
    }
}
