/*
 * Builds a GarminStore with its real widget-state provider and use cases over a test database,
 * while the SyncController it is given is a JDK dynamic proxy that records each method name called
 * on it. StartSync is sent twice: first with an empty preference file, then after a device
 * identifier is stored. After each intent the main looper is idled, so queued work runs before the
 * labels and recorded calls are checked. The label list is cumulative, so the second check also
 * shows that no second SetupRequired was emitted.
 */
package mvi

import android.content.Context
import android.os.Looper
import app.bluetooth.BluetoothStatusObserver
import app.completion2.GarminLogDataUseCase
import app.completion2.GarminTaskUseCase
import app.completion2.UploadTaskCompletionUseCase
import app.elnoro.stream.GarminService
import app.garmin.GarminManager
import app.garmin.GarminPairManager
import app.garmin.GarminSdkInitializer
import app.model.SyncController
import app.util2.AppContextInitializer
import app.util2.AppStateHolder
import app.util2.FlagProvider
import app.util2.Preferences
import app.widget.GarminWidgetStateProvider
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import app.garmin.NativePreference
import com.ralvilin.android.services.ScannerCallback
import com.russhwolf.settings.SharedPreferencesSettings
import connectivity.ConnectivityStatusObserver
import database.DatabaseFactory
import database.DriverFactory
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.flowOf
import network.HttpClientDefaults
import network.error.LogForwarder
import network.error.PomeloKtorHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.CompletionRepository
import repository.GarminLogDataRepository
import repository.GarminQueryEventRepository
import repository.GarminQueryLogRepository
import repository.StreamDataRepository

/**
 * The Garmin widget's sync: without a paired watch it asks for the device setup and starts no
 * sync; once a watch is paired it asks the background service for the sync.
 */
@RunWith(RobolectricTestRunner::class)
class GarminStoreTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One driver per test instance; tearDown closes it.
     */
    private val driver = DriverFactory(context = app).createDriver()
    private val db = DatabaseFactory(driver).createDatabase()
    /**
     * Method names called on the proxy below, in call order.
     */
    private val asked = mutableListOf<String>()

    /** The background service's side (RootComponent hands it on as commands): what it was asked. */
    private val background = Proxy.newProxyInstance(SyncController::class.java.classLoader, arrayOf(SyncController::class.java)) { _, method, _ ->
        asked += method.name
    } as SyncController

    @After
    fun tearDown() = driver.close()

    @Test
    fun syncAsksForTheSetupUntilAWatchIsPairedThenRequestsTheSync() {
        // Runs the app's context initializer by hand before any of the parts below are built.
        AppContextInitializer().create(app) // as androidx.startup does at the app's start
        // clear().commit() empties the file synchronously, so no device identifier left from an
        // earlier run is read.
        val shared = app.getSharedPreferences("garmin-store-test", Context.MODE_PRIVATE).apply { edit().clear().commit() }
        val preferences = Preferences(SharedPreferencesSettings(shared))
        val appState = AppStateHolder(app)
        // ScannerCallback is used as the pairing callback.
        val pairing = GarminPairManager(NativePreference(app), ScannerCallback())
        val manager = GarminManager(NativePreference(app))
        // The provider is built from real parts over the test database and the same preferences
        // the store's use case reads.
        val provider = GarminWidgetStateProvider(
            preferences,
            GarminService(GarminSdkInitializer.getInstance(app), pairing, pairing, manager, manager, manager, appState, preferences),
            GarminLogDataUseCase(FlagProvider(app), GarminQueryLogRepository(db), GarminLogDataRepository(db), GarminQueryEventRepository(db)),
            UploadTaskCompletionUseCase(ConnectivityStatusObserver(app), PomeloKtorHttpClient(preferences, HttpClientDefaults.create(), LogForwarder()), CompletionRepository(db)) {},
            StreamDataRepository(db), appState, BluetoothStatusObserver(app),
        )
        // The store's flow parameter gets a single empty list, and the sync controller is the
        // recording proxy.
        val store = GarminStore.create(DefaultStoreFactory(), GarminTaskUseCase(preferences, appState), flowOf(emptyList()), provider, background)
        val labels = mutableListOf<GarminStore.Label>()
        // Labels are collected from before the first intent.
        store.labels(observer(onNext = { labels += it }))

        store.accept(GarminStore.Intent.StartSync)
        // Runs the work queued on the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        // Without a stored device identifier, StartSync emits SetupRequired and calls nothing on
        // the controller.
        assertEquals(listOf(GarminStore.Label.SetupRequired), labels)
        assertEquals(emptyList<String>(), asked)

        // What the pairing stores (GarminTaskUseCase.updateDeviceInfo) marks the watch as paired.
        preferences.setDeviceIdentifier("AA:BB:CC:DD:EE:FF")
        // The same intent once the identifier is stored.
        store.accept(GarminStore.Intent.StartSync)
        shadowOf(Looper.getMainLooper()).idle()
        // Still a single SetupRequired: the second StartSync emitted none.
        assertEquals(listOf(GarminStore.Label.SetupRequired), labels)
        // The controller was asked exactly once, through requestSync.
        assertEquals(listOf("requestSync"), asked)
        // The store is disposed once the checks pass.
        store.dispose()
    }
}
