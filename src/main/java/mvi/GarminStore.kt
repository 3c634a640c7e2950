/*
 * Runs the Garmin widget as an MVIKotlin store whose only state is the widget form of the
 * provider's screen. At bootstrap a single Unit action starts a flow on the main context. While
 * the Garmin task list is non-empty, that flow mirrors the provider's screens; otherwise it
 * dispatches null. The two intents either read the provider once or call the sync controller, and
 * SetupRequired is the store's only label.
 */
package mvi

import app.completion.KeepLatestReducer
import app.completion2.GarminTaskUseCase
import app.model.SyncController
import app.model.ProjectTask
import app.widget.GarminWidgetStateProvider
import app.widget.RootTransitionScreen
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import model.StreamState

/**
 * The Garmin widget of the main page: shows the provider's screen, in its widget form, while a
 * Garmin stream task exists (nothing otherwise), starts and stops the sync, and asks for the
 * device setup when the sync is started without a paired device.
 */
interface GarminStore : Store<GarminStore.Intent, GarminStore.State, GarminStore.Label> {

    data class State(
        val garminWidgetState: StreamState? = null,
    )

    sealed interface Intent {
        data object StartSync : Intent
        data object Stop : Intent
    }

    sealed interface Label {
        data object SetupRequired : Label
    }

    companion object {
        fun create(
            storeFactory: StoreFactory,
            garminTaskUseCase: GarminTaskUseCase,
            garminTasks: Flow<List<ProjectTask>>,
            garminWidgetStateProvider: GarminWidgetStateProvider,
            syncController: SyncController,
            mainContext: CoroutineContext = Dispatchers.Main.immediate,
        ): GarminStore = object : GarminStore, Store<Intent, State, Label> by storeFactory.create(
            name = "GarminStore",
            initialState = State(),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = coroutineExecutorFactory<Intent, Unit, State, State, Label>(mainContext) {
                // The flow is launched in the executor's scope, so it stops when the store is
                // disposed.
                onAction<Unit> {
                    // distinctUntilChanged keeps one provider subscription alive across task-list
                    // updates that stay non-empty. When the list empties, flatMapLatest cancels
                    // that subscription and emits null, and it subscribes again once tasks come
                    // back.
                    garminTasks
                        .map { it.isNotEmpty() }
                        .distinctUntilChanged()
                        .flatMapLatest { hasTasks ->
                            if (hasTasks) garminWidgetStateProvider.observeState() else flowOf(null)
                        }
                        .onEach { dispatch(State(it?.let(StreamState::from))) }
                        .launchIn(this)
                }
                onIntent<Intent.StartSync> {
                    // Without a paired device (no screen, or the setup screen) the sync can't start.
                    when (garminWidgetStateProvider.getState()) {
                        // The provider's current screen is read when the intent arrives rather
                        // than taken from State; a null screen or Setup publishes the label and
                        // never requests a sync.
                        null, RootTransitionScreen.Setup -> publish(Label.SetupRequired)
                        else -> syncController.requestSync()
                    }
                }
                // Stop goes straight to the controller, whatever the widget is showing.
                onIntent<Intent.Stop> { syncController.stop() }
            },
            reducer = KeepLatestReducer(),
        ) {}
    }
}
