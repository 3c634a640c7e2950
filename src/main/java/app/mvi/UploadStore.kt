/*
 * Defines the contract of an MVIKotlin store that drives an upload status banner: the state holds
 * at most one display, and each display bundles an indicator, optional icon, styled text, color
 * and optional tap intent. Progress-bearing displays also carry a fraction and a bar color, and
 * their text shows that fraction as a whole percentage. The companion's create wires the
 * dependencies into DataUploadStore under renamed parameters, running it on the main dispatcher
 * unless another context is supplied.
 */
package app.mvi

import app.completion2.GarminLogDataUseCase
import app.completion2.UploadTaskCompletionUseCase
import app.model.SyncController
import app.elnoro.stream.GarminService
import app.status.FontStyle
import app.status.TextRole
import app.status.TextSpec
import app.theme.Color
import app.util2.AppStateHolder
import app.util2.Preferences
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import dev.icerock.moko.resources.AssetResource
import dev.icerock.moko.resources.ImageResource
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import repository.StreamDataRepository
import vm.AppResources

interface UploadStore :
    Store<UploadStore.UploadIntent, UploadStore.UploadState, UploadStore.UploadLabel> {


    /**
     * A null uploadState means no display is selected; otherwise exactly one UploadDisplay subtype
     * describes what to render.
     */
    data class UploadState(
        val uploadState: UploadDisplay?,
    ) {
        /**
         * Either a looping asset animation or a static image; a display may also have no indicator
         * at all, as GarminProcessing does.
         */
        sealed interface UploadIndicator {
            data class AnimationIndicator(
                val animation: AssetResource
            ) : UploadIndicator
            data class ImageIndicator(
                val image: ImageResource
            ) : UploadIndicator
        }

        /**
         * Every subtype fixes its resources and text when constructed, so changing what is shown
         * means emitting a new instance rather than mutating one.
         */
        sealed interface UploadDisplay {

            val indicator: UploadIndicator?
            val icon: AssetResource?
            val text: TextSpec
            val color: Color
            /**
             * Defaults to null, so a display that does not override this sends no intent when
             * tapped. Only RetrySyncDisplay and RetryUploadDisplay override it.
             */
            val intent: UploadIntent?
                get() = null


            /**
             * Progress is the share of bytes no longer pending. The pending ids are kept as a Set
             * for device data, so duplicates collapse, but as a List for stream data, so
             * duplicates stay.
             */
            data class UploadingDisplay(
                val totalSize: Long,
                val pendingSize: Long,
                val pendingGarminDataIdList: Set<String>,
                val pendingStreamDataIdList: List<Long>
            ) : ProgressDisplay {

                override val icon: AssetResource? = null
                /**
                 * Computed once at construction; copy() rebuilds it. Example: totalSize 200,
                 * pendingSize 50 gives 150/200 = 0.75. With totalSize 0 and pendingSize 0 the
                 * result is 0f/0f, which is NaN, and NaN.toInt() yields 0 in the text.
                 */
                override val progress: Float =
                    (totalSize - pendingSize).toFloat() / totalSize.toFloat()
                override val indicator: UploadIndicator =
                    UploadIndicator.ImageIndicator(AppResources.ImageResources.uploadingImage)
                override val color: Color = AppResources.StringResources.uploadingColor
                /**
                 * The percentage truncates rather than rounds, so a progress of 0.999 reads 99%.
                 */
                override val text: TextSpec =
                    TextSpec(
                        "Uploading your data (${(progress * 100).toInt()}%)",
                        FontStyle(
                            color = AppResources.StringResources.textColor,
                            font = AppResources.FontResources.footnoteFont,
                            role = TextRole.Footnote,
                        )
                    )


                override val progressColor: Color = AppResources.StringResources.progressColor
            }

            /**
             * Singleton shown when sync fails; its text, image and color are fixed, and its intent
             * matches RetryUploadDisplay, so the store receives the same StartUploadIntent from
             * either retry display.
             */
            data object RetrySyncDisplay : UploadDisplay {

                override val icon: AssetResource? = null
                override val color: Color = AppResources.StringResources.retryColor
                override val indicator: UploadIndicator =
                    UploadIndicator.ImageIndicator(AppResources.ImageResources.retryImage)
                override val text: TextSpec =
                    TextSpec(
                        "Sync failed. Tap here to retry.",
                        FontStyle(
                            color = AppResources.StringResources.textColor,
                            font = AppResources.FontResources.footnoteFont,
                            role = TextRole.Footnote,
                        )
                    )
                override val intent: UploadIntent = UploadIntent.StartUploadIntent
            }

            data object RetryUploadDisplay : UploadDisplay {


                override val icon: AssetResource? = null
                override val color: Color = AppResources.StringResources.retryColor
                override val indicator: UploadIndicator =
                    UploadIndicator.ImageIndicator(AppResources.ImageResources.retryImage)
                override val text: TextSpec =
                    TextSpec(
                        "Some data failed to upload. Tap here to retry.",
                        FontStyle(
                            color = AppResources.StringResources.textColor,
                            font = AppResources.FontResources.footnoteFont,
                            role = TextRole.Footnote,
                        )
                    )
                /**
                 * Tapping this state sends StartUploadIntent to retry the failed upload.
                 */
                override val intent: UploadIntent = UploadIntent.StartUploadIntent
            }


            /**
             * Progress is taken as given with no clamping, so a value of 1.5 would read 150%.
             */
            data class GarminSyncing(
                override val progress: Float
            ) : ProgressDisplay {
                override val indicator: UploadIndicator =
                    UploadIndicator.AnimationIndicator(AppResources.AssetResources.garminSdkSyncing)
                override val icon: AssetResource? = null
                override val color: Color = AppResources.StringResources.syncingColor
                override val text: TextSpec =
                    TextSpec(
                        "Syncing device data (${(progress * 100).toInt()}%)",
                        FontStyle(
                            color = AppResources.StringResources.textColor,
                            font = AppResources.FontResources.footnoteFont,
                            role = TextRole.Footnote,
                        )
                    )
                override val progressColor: Color = AppResources.StringResources.progressColor
            }

            /**
             * The only display here with a non-null icon and a null indicator, so a renderer must
             * fall back to the icon when no indicator is present.
             */
            data class GarminProcessing(
                override val progress: Float
            ) : ProgressDisplay {
                override val indicator: UploadIndicator? = null
                override val icon: AssetResource =
                    AppResources.AssetResources.buttonLoading
                override val color: Color = AppResources.StringResources.syncingColor
                override val text: TextSpec =
                    TextSpec(
                        "Preparing to upload. Please wait (${(progress * 100).toInt()}%)",
                        FontStyle(
                            color = AppResources.StringResources.textColor,
                            font = AppResources.FontResources.footnoteFont,
                            role = TextRole.Footnote,
                        )
                    )
                override val progressColor: Color = AppResources.StringResources.progressColor
            }

            /**
             * Maps a sub-step's own progress into a slice of the overall bar, letting several
             * phases share one 0..1 range.
             */
            data class AdjustedProgress(
                val description: String,
                val baseProgress: Float,
                val progressRatio: Float,
                val newProgress: Float,
            ) : ProgressDisplay {
                override val icon: AssetResource? = null
                override val indicator: UploadIndicator =
                    UploadIndicator.AnimationIndicator(AppResources.AssetResources.garminSdkSyncing)
                /**
                 * Example: baseProgress 0.5, progressRatio 0.25, newProgress 0.4 gives 0.5 + 0.1 =
                 * 0.6, shown as "description (60%)".
                 */
                override val progress: Float = baseProgress + newProgress * progressRatio
                override val color: Color = AppResources.StringResources.syncingColor
                override val text: TextSpec =
                    TextSpec(
                        "${description} (${(progress * 100).toInt()}%)",
                        FontStyle(
                            color = AppResources.StringResources.textColor,
                            font = AppResources.FontResources.footnoteFont,
                            role = TextRole.Footnote,
                        )
                    )
                override val progressColor: Color = AppResources.StringResources.progressColor
            }

            /**
             * Terminal success state; it carries no progress and no intent, so tapping it sends
             * nothing.
             */
            data object DoneDisplay : UploadDisplay {

                override val icon: AssetResource? = null
                override val color: Color = AppResources.StringResources.doneColor
                override val indicator: UploadIndicator =
                    UploadIndicator.ImageIndicator(AppResources.ImageResources.doneImage)
                override val text: TextSpec =
                    TextSpec(
                        "Your data has been uploaded!",
                        FontStyle(
                            color = AppResources.StringResources.textColor,
                            font = AppResources.FontResources.footnoteFont,
                            role = TextRole.Footnote,
                        )
                    )
            }

            /**
             * Not sealed, so implementations may exist outside this file; here UploadingDisplay,
             * GarminSyncing, GarminProcessing and AdjustedProgress implement it. Code that draws a
             * progress bar can check for this type instead of each subtype.
             */
            interface ProgressDisplay : UploadDisplay {
                val progressColor: Color
                val progress: Float
            }
        }

    }


    /**
     * Intents are stateless objects, so identity comparison and when-branches over them are
     * exhaustive within this sealed hierarchy.
     */
    sealed interface UploadIntent {


        /**
         * Sent both to begin an upload and by either retry display, so handling must cope with
         * being started again after a failure.
         */
        object StartUploadIntent : UploadIntent
        /**
         * Carries no data, so dismissal cannot say which display was dismissed.
         */
        object DismissIntent : UploadIntent

    }


    /**
     * Has no subtypes, so the store can publish no labels; any one-off event needs a subtype added
     * here first.
     */
    sealed interface UploadLabel {

    }

    companion object {

        /**
         * Declared as Int, so callers needing a Long duration must convert it.
         */
        const val TIMEOUT_MS = 1800

        /**
         * Renames on the way through: preference becomes prefs, backgroundService becomes
         * syncController, runtimeShareValueManager becomes appState, and the use cases become
         * taskCompletion and garminLog. The default Dispatchers.Main.immediate runs work without
         * re-dispatching when the caller is already on the main thread.
         */
        fun create(
            storeFactory: StoreFactory,
            preference: Preferences,
            backgroundService: SyncController,
            garminLogDataUseCase: GarminLogDataUseCase,
            uploadTaskCompletionUseCase: UploadTaskCompletionUseCase,
            streamDataRepository: StreamDataRepository,
            runtimeShareValueManager: AppStateHolder,
            garminService: GarminService,
            mainContext: CoroutineContext = Dispatchers.Main.immediate,
        ): UploadStore =
            DataUploadStore(
                context = mainContext,
                storeFactory = storeFactory,
                prefs = preference,
                appState = runtimeShareValueManager,
                garminService = garminService,
                taskCompletion = uploadTaskCompletionUseCase,
                garminLog = garminLogDataUseCase,
                streamRepository = streamDataRepository,
                syncController = backgroundService
            )
    }
}
