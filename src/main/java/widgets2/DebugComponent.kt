/*
 * Hosts a debug screen as a Decompose component that keeps two MVIKotlin stores in the instance
 * keeper, a DebugSupportStore and a ForceQueryStore, and exposes each as an observable model.
 * Callers drive the debug store through dispatch or close. Labels from the debug store are
 * collected in the component scope, and a BackClicked label becomes Output.Close, which is handed
 * to the parent through the output callback.
 */
package widgets2

import app.bluetooth.BluetoothStatusObserver
import app.completion.asObservable
import app.completion.componentScope
import app.model.SyncController
import app.mvi.ForceQueryStore
import app.elnoro.stream.GarminService
import app.util2.AppStateHolder
import app.util2.Preferences
import app.widget.GarminForceQueryStateProvider
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.coroutines.CoroutineContext
import repository.CompletionRepository
import repository.GarminLogDataRepository
import kotlinx.coroutines.Dispatchers

class DebugComponent(
    componentContext: ComponentContext,
    preference: Preferences,
    backgroundService: SyncController,
    garminLogDataRepository: GarminLogDataRepository,
    completionRepository: CompletionRepository,
    runtimeShareValueManager: AppStateHolder,
    bluetoothStatusObserver: BluetoothStatusObserver,
    garminService: GarminService,
    garminForceQueryStateProvider: GarminForceQueryStateProvider,
    mainContext: CoroutineContext = Dispatchers.Main.immediate,
    private val output: (Output) -> Unit
) : ComponentContext by componentContext {
    private val preference = preference
    private val garminLogDataRepository = garminLogDataRepository
    private val completionRepository = completionRepository
    private val runtimeShareValueManager = runtimeShareValueManager
    /**
     * Defaults to Dispatchers.Main.immediate and is passed only to the debug store factory, not to
     * the query store.
     */
    private val mainContext = mainContext
    private val store =
        instanceKeeper.getStore {
            DebugSupportStore.factory(
                storeFactory = DefaultStoreFactory(),
                preference = preference,
                backgroundService = backgroundService,
                garminLogDataRepository = garminLogDataRepository,
                completionRepository = completionRepository,
                runtimeShareValueManager = runtimeShareValueManager,
                bluetoothStatusObserver = bluetoothStatusObserver,
                garminService = garminService,
                mainContext = mainContext
            )
        }
    private val scope = componentScope()

    val model = store.asObservable()

    sealed interface Output {
        data object Close : Output
    }

    /**
     * A second retained store, built only from garminForceQueryStateProvider. Its state reaches
     * the UI through queryModel, and this component sends it no intents.
     */
    private val queryComponent =
        instanceKeeper.getStore {

            ForceQueryStore.create(DefaultStoreFactory(), garminForceQueryStateProvider)
        }
    val queryModel = queryComponent.asObservable()

    /**
     * This block runs after store and scope are set, because Kotlin initializes properties and
     * init blocks in declaration order.
     */
    init {
        store.labels.onEach {
            when (it) {
                DebugSupportStore.Label.BackClicked -> {
                    output(Output.Close)
                }
            }
        }.launchIn(scope)
    }

    /**
     * This does not emit Output.Close itself. It sends Back to the store, and Close reaches the
     * parent only if the store answers with a BackClicked label.
     */
    fun close() {
        store.accept(DebugSupportStore.Intent.Back)
    }

    fun dispatch(intent: DebugSupportStore.Intent) {
        store.accept(intent)
    }
}
