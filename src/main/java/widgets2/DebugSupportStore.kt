/*
 * Defines the contract of an MVIKotlin store for a debug-support screen: user intents, actions
 * that carry new result strings and flags, the immutable state, and a single back label. The state
 * turns its strings and flags into an ordered list of result rows. Each row has a title, content
 * text and an optional button that carries an intent, so the UI can draw the rows without knowing
 * the enabling rules. The companion builds a multi-line debug summary from preferences and creates
 * the store by handing every service and repository to DebugStoreImpl.
 */
package widgets2

import app.bluetooth.BluetoothStatusObserver
import app.model.SyncController
import app.elnoro.stream.GarminService
import app.status.ButtonFactory
import app.status.ButtonStyle
import app.status.ButtonStyles
import app.status.FontStyle
import app.status.LabelIntentButtonSpec
import app.status.TextRole
import app.status.TextSpec
import app.status.TextIntentButtonSpec
import app.util2.AppConfig
import app.util2.AppStateHolder
import app.util2.Platform
import app.util2.Preferences
import app.util2.formatIso
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import kotlinx.coroutines.Dispatchers
import repository.CompletionRepository
import repository.GarminLogDataRepository
import vm.AppResources.FontResources
import vm.AppResources.StringResources
import kotlin.coroutines.CoroutineContext

/**
 * Binds the store to the Intent, State and Label types declared inside it, so callers use one type
 * for all three.
 */
interface DebugSupportStore :
    Store<
        DebugSupportStore.Intent,
        DebugSupportStore.State,
        DebugSupportStore.Label,
        > {

    /**
     * User events from the screen. Retry comes from the ActionState retry button, and
     * ClickUploadSdkLog comes from the iOS-only row, so they are two separate entry points.
     */
    sealed interface Intent {
        data object Back : Intent
        data object ClickGarminForceQuery : Intent
        data object ClickDeleteGarminLegacyData : Intent
        data object ClickUploadSdkLog : Intent
        data object Retry : Intent
    }

    /**
     * Action payloads for the result texts are nullable, but the matching State fields are
     * non-null and default to "", so a null must be turned into a string before it reaches State.
     */
    sealed interface Action {
        data class GarminSyncResultsUpdated(
            val garminSyncResults: String?,
        ) : Action

        data class GarminUploadResultsUpdated(
            val garminUploadResults: String?,
        ) : Action

        data class GarminQueryResultsUpdated(
            val garminQueryResults: String?,
        ) : Action

        data class GarminLogDataResultsUpdated(
            val garminLogDataDbStatus: String?,
        ) : Action

        data class CompletionResultsUpdated(
            val completionDbStatus: String?,
        ) : Action

        /**
         * These three flags feed isEnabled and the content text in buildResultItems; see the
         * enabling rules there.
         */
        data class GarminForceQueryReadyState(
            val state: Boolean,
        ) : Action

        data class GarminDeleteLegacyDataProcessingState(
            val state: Boolean,
        ) : Action

        data class GarminUploadSdkLogProcessingState(
            val state: Boolean,
        ) : Action

        data class GarminUploadSdkLogFailedState(
            val state: Boolean,
        ) : Action

        /**
         * A null value here matches the State default of null, when neither the status text nor
         * the retry button is set.
         */
        data class ActionStateUpdated(
            val actionState: State.ActionState?,
        ) : Action
    }

    /**
     * With the defaults, both Garmin buttons are disabled because readyForForceQuery is false. The
     * iOS upload button is enabled because uploadSdkLogProcessing is false.
     */
    data class State(
        val basicInfo: String = "",

        val garminSyncResults: String = "",
        val garminQueryResults: String = "",
        val garminUploadResults: String = "",
        val garminLogDataDbStatus: String = "",
        val completionDbStatus: String = "",

        val readyForForceQuery: Boolean = false,
        val deleteGarminLegacyDataProcessing: Boolean = false,
        val uploadSdkLogProcessing: Boolean = false,
        val uploadSdkLogFailed:Boolean  = false,
        val actionState: ActionState? = null
    ) {
        /**
         * Holds at most one extra element for the screen: either an upload status headline or a
         * retry button.
         */
        sealed interface ActionState{
            /**
             * The headline is built once per instance from the flag. true gives "Uploading" and
             * false gives "All Data Uploaded", in the Headline role.
             */
            data class Status(val uploading: Boolean): ActionState{
                val text : TextSpec = TextSpec(
                        text = if(uploading) "Uploading" else "All Data Uploaded",
                        style = FontStyle(
                            color = StringResources.stringLowG,
                            font = FontResources.fontB,
                            role = TextRole.Headline
                        )
                    )
            }
            /**
             * This retry button is always enabled and sends Intent.Retry. It is separate from the
             * ClickUploadSdkLog button in buildResultItems.
             */
            data object RetryButton:ActionState{
                val retryButton = TextIntentButtonSpec(text = "Retry Upload", intent = Intent.Retry, isEnabled = true, style = ButtonStyles.Primary)
            }
        }

        /**
         * Rebuilt with every State copy and always sends Intent.Back. The store is expected to map
         * it to Label.BackClicked.
         */
        val backEvent : LabelIntentButtonSpec<Intent.Back> =  ButtonFactory.labelIntentButton("Back", Intent.Back)

        /**
         * Colour tokens are exposed on the state for the view to use next to the rows.
         */
        val secondaryStyle = StringResources.stringLowU
        val primaryStyle = StringResources.colorPrimary


        /**
         * Rows come out in a fixed order: Basic Info, Garmin log database status, Garmin tech
         * support, the iOS-only upload row, then task database status, so Android gets 4 rows and
         * iOS gets 5. The upload row checks failure first: uploadSdkLogFailed=true with
         * uploadSdkLogProcessing=true shows the failure text and "Retry upload", yet the button is
         * disabled because isEnabled is !uploadSdkLogProcessing.
         */
        fun buildResultItems(): List<Result> {

            // The debug data upload is only offered on iOS.
            val sdkLogField = listOf(
                if (AppConfig.platform == Platform.IOS) Result(
                    title = "Garmin Debug Support",
                    content = if (uploadSdkLogFailed) "Upload debug data failed, you can continue to retry." else if(uploadSdkLogProcessing) "Processing..." else "Upload debug data(which don't have any personal information).",
                    buttonSpec = TextIntentButtonSpec(
                        text = if (uploadSdkLogFailed) "Retry upload" else "Upload debug Data",
                        intent = Intent.ClickUploadSdkLog,
                        isEnabled = !uploadSdkLogProcessing,
                        style = ButtonStyle.Custom(
                            fontStyle = FontStyle.withSizeToken(
                                FontResources.fontB, TextRole.Footnote2
                            ),
                            labelColor = StringResources.buttonAccent,
                            borderColor = StringResources.disabledColor,
                            disabledLabelColor = StringResources.disabledColor,
                        )
                    )
                ) else null,
            )
            // Both buttons here depend on readyForForceQuery. Delete also needs
            // deleteGarminLegacyDataProcessing to be false. For example, ready=true with
            // processing=true shows "Processing..." and a disabled button, while ready=false
            // disables both buttons whatever the other flag is.
            val rawField = listOf(
                Result(
                    title = "Basic Info",
                    content = basicInfo,
                ),
                Result(
                    title = "Garmin Log Database Upload Status",
                    content = garminLogDataDbStatus,
                    buttonSpec = TextIntentButtonSpec(
                        text = "Force Data Upload",
                        intent = Intent.ClickGarminForceQuery,
                        isEnabled = readyForForceQuery,
                        style = ButtonStyle.Custom(
                            fontStyle = FontStyle.withSizeToken(
                                FontResources.fontB, TextRole.Footnote2
                            ),
                            labelColor = StringResources.buttonAccent,
                            disabledLabelColor = StringResources.stringLowB,
                            borderColor = StringResources.stringLowB,
                        )
                    )
                ),
                Result(
                    title = "Garmin Tech Support",
                    content = if (deleteGarminLegacyDataProcessing) "Processing..." else "Delete legacy data to release storage space",
                    buttonSpec = TextIntentButtonSpec(
                        text = "Delete Legacy Data",
                        intent = Intent.ClickDeleteGarminLegacyData,
                        isEnabled = readyForForceQuery && !deleteGarminLegacyDataProcessing,
                        style = ButtonStyle.Custom(
                            fontStyle = FontStyle.withSizeToken(
                                FontResources.fontB, TextRole.Footnote2
                            ),
                            labelColor = StringResources.buttonAccent,
                            disabledLabelColor = StringResources.stringLowI,
                            borderColor = StringResources.stringLowI,
                        )
                    ),
                ),
            )
            // A status-only row with no button. Its content is empty until a completion status
            // arrives.
            val recordDatabaseField = listOf(


                Result(
                    title = "Task Database Upload Status",
                    content = completionDbStatus,
                )
            )
            // sdkLogField always holds exactly one element, which is null on any platform other
            // than iOS. filterNotNull removes that null so the list type is non-null.
            return (rawField + sdkLogField + recordDatabaseField).filterNotNull()
        }

        /**
         * One display row. buttonSpec defaults to null, and the rows for Basic Info and the task
         * database use that default.
         */
        data class Result(
            val title: String,
            val content: String,
            val buttonSpec: TextIntentButtonSpec<Intent>? = null
        ) {
            /**
             * The title uses fontB and the content below uses fontI. Both use the stringLowG
             * colour and the Body role, so the font alone marks a title.
             */
            fun buildTitleText() = TextSpec(
                text = title,
                style = FontStyle(
                    color = StringResources.stringLowG,
                    font = FontResources.fontB,
                    role = TextRole.Body
                )
            )

            fun buildContentText() =
                TextSpec(
                    text = content, style = FontStyle(
                        color = StringResources.stringLowG,
                        font = FontResources.fontI,
                        role = TextRole.Body
                    )
                )
        }

    }

    /**
     * The only event sent out of the store, so the host can leave the screen.
     */
    sealed interface Label {
        data object BackClicked : Label
    }

    companion object{
        /**
         * Builds five newline-separated lines. A null lastSyncEnd or lastSyncComplete skips
         * formatIso through the safe call, and the template then prints the word "null" on that
         * line.
         */
        fun buildDebugInfo(preference: Preferences): String {


            return "ParticipantId: ${preference.participantId}\nGarmin device: ${preference.garminDeviceName}(${preference.garminDeviceId})\nLast sync end: ${preference.lastSyncEnd?.formatIso()}\nLast sync complete: ${preference.lastSyncComplete?.formatIso()}\nApp ver: ${AppConfig.versionName}(${AppConfig.buildNumber})"

        }

        /**
         * Parameter names differ from the implementation's names: backgroundService becomes
         * syncController and runtimeShareValueManager becomes appStateHolder. mainContext defaults
         * to Dispatchers.Main.immediate, which runs work at once when the caller is already on the
         * main thread.
         */
        fun factory(
            storeFactory: StoreFactory,
            preference: Preferences,
            backgroundService:SyncController,
            garminLogDataRepository: GarminLogDataRepository,
            completionRepository: CompletionRepository,
            runtimeShareValueManager:AppStateHolder,
            bluetoothStatusObserver: BluetoothStatusObserver,
            garminService: GarminService,
            mainContext: CoroutineContext = Dispatchers.Main.immediate,
        ): DebugSupportStore {

            // Returns the DebugStoreImpl itself, typed only as the DebugSupportStore interface.
            return DebugStoreImpl(
                storeFactory = storeFactory,
                preferences = preference,
                garminService = garminService,
                syncController = backgroundService,
                bluetoothStatusObserver = bluetoothStatusObserver,
                garminLogDataRepository = garminLogDataRepository,
                completionRepository = completionRepository,
                appStateHolder = runtimeShareValueManager,
                context = mainContext
            )
        }


    }
}
