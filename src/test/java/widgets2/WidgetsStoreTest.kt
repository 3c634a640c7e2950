/*
 * Builds a WidgetsStore over real providers: a Garmin widget provider whose GarminService,
 * log-data and upload use cases sit on a test database and cleared preferences, and a cloud
 * provider. Both providers share one started BluetoothStatusObserver. The test loads the cloud
 * widget twice, stops, then broadcasts Bluetooth turning on and checks that the store still shows
 * the options. Each step idles the main looper so posted work and broadcasts are handled before
 * the next step.
 */
package widgets2

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.bluetooth.BluetoothStatusObserver
import app.completion2.GarminLogDataUseCase
import app.completion2.UploadTaskCompletionUseCase
import app.elnoro.stream.GarminService
import app.garmin.GarminManager
import app.garmin.GarminPairManager
import app.garmin.GarminSdkInitializer
import app.garmin.NativePreference
import app.util2.AppContextInitializer
import app.util2.AppStateHolder
import app.util2.FlagProvider
import app.util2.Preferences
import app.widget.CloudWidgetStateProvider
import app.widget.GarminWidgetStateProvider
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.ralvilin.android.services.ScannerCallback
import com.russhwolf.settings.SharedPreferencesSettings
import connectivity.ConnectivityStatusObserver
import database.DatabaseFactory
import database.DriverFactory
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

/** The widgets screen's store: Stop goes back to the options and stays there. */
@RunWith(RobolectricTestRunner::class)
class WidgetsStoreTest {
    /**
     * JUnit creates a new instance for each test, so the driver and database here belong to this
     * test alone, and tearDown closes the driver.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val driver = DriverFactory(context = app).createDriver()
    private val db = DatabaseFactory(driver).createDatabase()

    @After
    fun tearDown() = driver.close()

    @Test
    fun stopAfterAWidgetWasLoadedTwiceKeepsTheOptions() {
        AppContextInitializer().create(app)
        // commit clears the file synchronously, so whatever an earlier run left in it is gone
        // before Preferences reads it.
        val shared = app.getSharedPreferences("widgets-store-test", Context.MODE_PRIVATE).apply { edit().clear().commit() }
        val preferences = Preferences(SharedPreferencesSettings(shared))
        val appState = AppStateHolder(app)
        // The same pairing object fills two of GarminService's parameters and the same manager
        // fills three.
        val pairing = GarminPairManager(NativePreference(app), ScannerCallback())
        val manager = GarminManager(NativePreference(app))
        // Started here because the later Bluetooth broadcast reaches the store only through this
        // observer, which both providers are given.
        val bluetooth = BluetoothStatusObserver(app).apply { start() }
        val garmin = GarminWidgetStateProvider(
            preferences,
            GarminService(GarminSdkInitializer.getInstance(app), pairing, pairing, manager, manager, manager, appState, preferences),
            GarminLogDataUseCase(FlagProvider(app), GarminQueryLogRepository(db), GarminLogDataRepository(db), GarminQueryEventRepository(db)),
            UploadTaskCompletionUseCase(ConnectivityStatusObserver(app), PomeloKtorHttpClient(preferences, HttpClientDefaults.create(), LogForwarder()), CompletionRepository(db)) {},
            StreamDataRepository(db), appState, bluetooth,
        )
        val store = WidgetsStore.create(DefaultStoreFactory(), garmin, CloudWidgetStateProvider(bluetooth, ConnectivityStatusObserver(app)))

        // A quick second tap on the option before the screen changes.
        store.accept(WidgetsStore.Intent.LoadCloud)
        // Sent before the looper runs, so both loads are queued before anything from the first one
        // is handled.
        store.accept(WidgetsStore.Intent.LoadCloud)
        // Runs the work the two loads posted to the main thread, so Stop comes after they have
        // been handled.
        shadowOf(Looper.getMainLooper()).idle()
        store.accept(WidgetsStore.Intent.Stop)
        shadowOf(Looper.getMainLooper()).idle()

        // Bluetooth turned on after Stop: no widget state may be drawn over the options.
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        // Robolectric delivers the broadcast to registered receivers while the main looper idles,
        // so the observer sees STATE_ON here.
        shadowOf(Looper.getMainLooper()).idle()
        // Neither the second load nor the Bluetooth change may move the state off Options after
        // Stop.
        assertEquals(WidgetsStore.State.Options, store.state)
        bluetooth.stop()
        store.dispose()
    }
}
