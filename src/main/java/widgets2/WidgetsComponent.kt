/*
 * Builds the widgets screen component by feeding two state providers, made from the injected
 * services and observers, into a WidgetsStore, then exposing the store's state as a Decompose
 * Value and forwarding intents to it. The Bluetooth and connectivity observers are shared by both
 * providers and by the lifecycle code: WidgetsLifecycleObserver starts them on create and the
 * destroy callback here stops them.
 */
package widgets2

import app.bluetooth.BluetoothStatusObserver
import app.completion.asObservable
import app.completion2.GarminLogDataUseCase
import app.completion2.UploadTaskCompletionUseCase
import app.elnoro.stream.GarminService
import app.util2.AppStateHolder
import app.util2.Preferences
import app.widget.CloudWidgetStateProvider
import app.widget.GarminWidgetStateProvider
import com.arkivanov.essenty.lifecycle.Lifecycle
import connectivity.ConnectivityStatusObserver
import com.arkivanov.decompose.value.Value
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.core.store.StoreFactory
import repository.StreamDataRepository
import com.arkivanov.decompose.ComponentContext

class WidgetsComponent(
    private val componentContext: ComponentContext,
    private val storeFactory: StoreFactory,
    preference: Preferences,
    garminService: GarminService,
    internal val bluetoothStatusObserver: BluetoothStatusObserver,
    internal val connectivityStatusObserver: ConnectivityStatusObserver,
    garminLogDataUseCase: GarminLogDataUseCase,
    uploadTaskCompletionUseCase: UploadTaskCompletionUseCase,
    streamDataRepository: StreamDataRepository,
    runtimeShareValueManager: AppStateHolder,

    ) : ComponentContext by componentContext {

    private val widgetsRepository = GarminWidgetStateProvider(
        preference,
        garminService,
        garminLogDataUseCase,
        uploadTaskCompletionUseCase,
        streamDataRepository,
        runtimeShareValueManager,
        bluetoothStatusObserver,
    )
    private val deviceStatusMonitor = CloudWidgetStateProvider(
        bluetoothStatusObserver = bluetoothStatusObserver,
        connectivityStatusObserver = connectivityStatusObserver
    )

    // Store is kept in the instance keeper under a fixed key
    private val store = instanceKeeper.getStore("WidgetsStore") {
        WidgetsStore.create(storeFactory, widgetsRepository, deviceStatusMonitor)
    }

    /**
     * Observers read store updates through this Value rather than through the store itself.
     */
    val state: Value<WidgetsStore.State> = store.asObservable()

    init {
        val lifecycle = lifecycle
        // This observer unsubscribes itself in onCreate, so it starts the observers only once.
        lifecycle.subscribe(
            WidgetsLifecycleObserver(
                lifecycle = lifecycle, component = this
            )
        )
        lifecycle.subscribe(object : Lifecycle.Callbacks {
            // Pairs with the start calls in WidgetsLifecycleObserver.onCreate.
            override fun onDestroy() {
                bluetoothStatusObserver.stop()
                connectivityStatusObserver.stop()
            }
        })
    }

    fun dispatch(intent: WidgetsStore.Intent) {
        store.accept(intent)
    }
}
