/*
 * Turns Elnoro task, upload and connection data into widget display state through an MVIKotlin
 * store. The bootstrapper fires one Unit action, and its handler starts two long-lived flow
 * chains. The first chain merges the Elnoro stream and log task lists with upload progress for
 * twelve sensor types. The second watches whether any such task exists and, while one does,
 * follows the saved device address and the service connection state to choose a DeviceState. Both
 * chains dispatch whole State values built from state(), so each keeps the field the other last
 * set. Button intents change no state; they only publish a matching Label for the host.
 */
package app.mvi

import app.completion.KeepLatestReducer
import app.completion2.TaskUseCase
import app.model.WearableConnectionState
import app.model.SensorType
import app.elnoro.stream.ElnoroService
import app.status.ButtonLabelOf
import app.status.ButtonStyle
import app.status.FontStyle
import app.status.TextRole
import app.status.TextSpec
import app.util2.Preferences
import app.widget.StreamDataUploadStateProvider
import app.widget.WidgetUiState
import database.TaskType
import dev.icerock.moko.resources.ImageResource
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import app.theme.Color
import kotlin.coroutines.CoroutineContext
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import vm.AppResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Contract of the store: Intent values go in, State is observed, and Label values are one-shot
 * events published for the host to handle.
 */
interface ElnoroWidgetStore : Store<ElnoroWidgetStore.Intent, ElnoroWidgetStore.State, ElnoroWidgetStore.Label> {
    /**
     * Both fields are null at start and whenever no Elnoro task exists. Each dispatch sends a
     * whole State, not a partial update.
     */
    data class State(
        val deviceState: DeviceState? = null,
        val streamDataUploadProgressState: WidgetUiState? = null
    ) {
        /**
         * Display description of the device link. Title and color are the same for all three
         * cases, while each object supplies its own image, fill color and stroke color. The
         * executor picks NoDevice when no address is saved, Connecting for a Connecting or
         * Disconnected connection, and Connected for a Connected one.
         */
        sealed class DeviceState {
            val title = TextSpec(
                "Elnoro",
                FontStyle(
                    AppResources.StringResources.textPrimary,
                    AppResources.FontResources.regular,
                    TextRole.Subheadline
                )
            )

            val color = AppResources.StringResources.widgetBackground

            abstract val fillColor: Color

            abstract val strokeColor: Color

            abstract val image: ImageResource

            /**
             * Its button carries Intent.ClickStart, which onIntent turns into Label.ShowStart.
             */
            data object NoDevice : DeviceState() {
                override val image: ImageResource = AppResources.ImageResources.elnoroNoDevice

                val noDeviceText = TextSpec(
                    "Link your device to this research project",
                    FontStyle(
                        AppResources.StringResources.textSecondary,
                        AppResources.FontResources.medium,
                        TextRole.Footnote
                    )
                )

                val noDeviceButton = ButtonLabelOf(
                    "Start",
                    Intent.ClickStart,
                    true,
                    ButtonStyle.Custom(
                        FontStyle.withSizeToken(AppResources.FontResources.regular, TextRole.Footnote),
                        AppResources.StringResources.onNeutralContainer,
                        AppResources.StringResources.neutralContainer,
                        backgroundColor = AppResources.StringResources.neutralContainer
                    )
                )

                override val fillColor: Color = AppResources.StringResources.neutralContainer

                override val strokeColor: Color = AppResources.StringResources.neutralBorder
            }

            /**
             * Also used while the device is disconnected, because the executor folds Disconnected
             * into this case. Its text button carries ClickTroubleshoot, which is published as
             * Label.ShowTroubleshoot.
             */
            data object Connecting : DeviceState() {
                override val image: ImageResource = AppResources.ImageResources.elnoroConnecting

                val connectingText = TextSpec(
                    "Connecting...",
                    FontStyle(
                        AppResources.StringResources.textSecondary,
                        AppResources.FontResources.regular,
                        TextRole.Footnote
                    )
                )

                val connectingButton = ButtonLabelOf(
                    "Still cannot connect?",
                    Intent.ClickTroubleshoot,
                    true,
                    ButtonStyle.Custom(
                        { FontStyle(it, AppResources.FontResources.regular, TextRole.Footnote) },
                        ButtonStyle.Text.contentColor,
                        ButtonStyle.Text.borderColor
                    )
                )

                override val fillColor: Color = AppResources.StringResources.neutralContainer

                override val strokeColor: Color = AppResources.StringResources.neutralBorder
            }

            /**
             * Has no button; connectedImage is a second image alongside image.
             */
            data object Connected : DeviceState() {
                override val image: ImageResource = AppResources.ImageResources.elnoroConnected

                val connectedImage = AppResources.ImageResources.connectedCheck

                val connectedText = TextSpec(
                    "Connected",
                    FontStyle(
                        AppResources.StringResources.positive,
                        AppResources.FontResources.regular,
                        TextRole.Footnote
                    )
                )

                override val fillColor: Color = AppResources.StringResources.positiveContainer

                override val strokeColor: Color = AppResources.StringResources.positiveBorder
            }
        }
    }

    sealed interface Intent {
        data object ClickStart : Intent
        data object ClickTroubleshoot : Intent
    }

    sealed interface Label {
        data object ShowStart : Label
        data object ShowTroubleshoot : Label
    }

    companion object {
        /**
         * Builds the store on the given factory. mainContext defaults to
         * Dispatchers.Main.immediate, so the flows launched in the executor collect and dispatch
         * there, and the state() reads and dispatches of both chains share one context.
         */
        fun create(
            storeFactory: StoreFactory,
            taskUseCase: TaskUseCase,
            elnoroService: ElnoroService,
            preference: Preferences,
            streamDataUploadStateProvider: StreamDataUploadStateProvider,
            mainContext: CoroutineContext = Dispatchers.Main.immediate
        ): ElnoroWidgetStore {

            // The anonymous object delegates every Store member to the factory-created store and
            // only adds the ElnoroWidgetStore type.
            return object : ElnoroWidgetStore,
                Store<Intent, State, Label> by storeFactory.create(
                    name = "ElnoroWidgetStore",
                    initialState = State(),
                    bootstrapper = SimpleBootstrapper(Unit),
                    executorFactory = coroutineExecutorFactory(mainContext) {
                        /**
                         * Runs once, for the single Unit the SimpleBootstrapper emits at start.
                         * Every job launched here lives in the executor scope and ends with it.
                         */
                        onAction<Unit> {
                            // Six stream and six log sensor types whose upload progress feeds
                            // streamDataUploadProgressState.
                            val typeSensorTypes = listOf(
                                SensorType.MOVESENESE_STREAM_RRI,
                                SensorType.MOVESENESE_STREAM_ACC,
                                SensorType.MOVESENESE_STREAM_GYRO,
                                SensorType.MOVESENESE_STREAM_MAGNETO,
                                SensorType.MOVESENESE_STREAM_IMU,
                                SensorType.MOVESENESE_STREAM_ECG,
                                SensorType.MOVESENESE_LOG_RRI,
                                SensorType.MOVESENESE_LOG_ACC,
                                SensorType.MOVESENESE_LOG_GYRO,
                                SensorType.MOVESENESE_LOG_MAGNETO,
                                SensorType.MOVESENESE_LOG_IMU,
                                SensorType.MOVESENESE_LOG_ECG,
                            )
                            // One task flow per Elnoro task type. The list overload of combine
                            // below emits nothing until each of these flows has emitted at least
                            // once.
                            val flows = listOf(
                                TaskType.ElnoroStreamData,
                                TaskType.ElnoroLogData
                            ).map {
                                taskUseCase.observeTasks(it)
                            }
                            // combine joins the latest list of each task type, so each tasks value
                            // holds both types together.
                            combine(flows) { lists -> lists.flatMap { it } }
                                .combine(streamDataUploadStateProvider.observeUploadProgress(typeSensorTypes)) { tasks, state ->
                                    // Upload progress is only shown while an Elnoro task is pending
                                    if (tasks.isNotEmpty()) {
                                        // state() is read at this point rather than captured
                                        // earlier, so the current deviceState is kept. For
                                        // example, with deviceState Connected and new progress P,
                                        // the dispatch is State(Connected, P). When both lists are
                                        // empty nothing is dispatched, so the old progress stays
                                        // until the task-existence chain resets State.
                                        dispatch(
                                            state()
                                                .copy(streamDataUploadProgressState = state)
                                        )
                                    }
                                }
                                .launchIn(this)

                            // This holds the device-observation chain so it can be cancelled once
                            // no Elnoro stream or log task remains.
                            var streamingOrLogging2Job: Job? = null
                            // Emits whether any task of either Elnoro type exists. True starts
                            // device tracking and false tears it down.
                            taskUseCase.observeHasTasks(
                                listOf(
                                    TaskType.ElnoroStreamData,
                                    TaskType.ElnoroLogData
                                )
                            )
                                .onEach { i ->
                                    if (i) {
                                        // Cancelling the old chain before starting a new one
                                        // leaves a single device chain alive if true is emitted
                                        // again, so two chains never dispatch over each other.
                                        streamingOrLogging2Job?.cancel()
                                        // Each new saved address restarts the inner flow through
                                        // flatMapLatest, which drops the previous connection
                                        // stream.
                                        streamingOrLogging2Job = preference.observeElnoroDevice()
                                            .flatMapLatest { address ->
                                                if (address == null) {
                                                    // A fresh State rather than a copy, so this also
                                                    // sets streamDataUploadProgressState back to null
                                                    // until the progress chain dispatches again.
                                                    flowOf(
                                                        State(
                                                            deviceState = State.DeviceState.NoDevice
                                                        )
                                                    )
                                                } else {
                                                    // The connection state is followed only while an
                                                    // address is saved. The address value itself is not
                                                    // passed on to the service call.
                                                    elnoroService.observeConnectionState()
                                                        .map {
                                                            // Connecting and Disconnected both map to the
                                                            // Connecting look; only Connected yields the
                                                            // Connected look.
                                                            when (it) {
                                                                WearableConnectionState.Connecting,
                                                                WearableConnectionState.Disconnected -> {
                                                                    // state() is read as each connection value arrives,
                                                                    // so upload progress set by the other chain is
                                                                    // carried over into the new State.
                                                                    state()
                                                                        .copy(
                                                                            deviceState = State.DeviceState.Connecting
                                                                        )
                                                                }

                                                                WearableConnectionState.Connected -> {
                                                                    state()
                                                                        .copy(
                                                                            deviceState = State.DeviceState.Connected
                                                                        )
                                                                }
                                                            }
                                                        }
                                                }
                                            }
                                            .onEach(this::dispatch)
                                            .launchIn(this)

                                    } else {
                                        streamingOrLogging2Job?.cancel()
                                        // The cancel comes first so the device chain stops before
                                        // the reset. State() clears both deviceState and upload
                                        // progress, and the progress chain then leaves them
                                        // cleared as long as both task lists stay empty.
                                        dispatch(State())
                                    }
                                }
                                .launchIn(this)
                        }
                        /**
                         * Clicks change no state; each one becomes a Label for the host. For
                         * example, ClickStart from the NoDevice button becomes ShowStart.
                         */
                        onIntent<Intent> { i ->
                            when (i) {
                                Intent.ClickStart -> {
                                    publish(Label.ShowStart)
                                }

                                Intent.ClickTroubleshoot -> {
                                    publish(Label.ShowTroubleshoot)
                                }
                            }
                        }
                    },
                    reducer = KeepLatestReducer()
                ) {}
        }
    }

}
