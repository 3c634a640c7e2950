/*
 * Declares the debug device screen's store: one intent per button, the messages, and a State.
 * State turns four plain fields into ready-to-draw text and button specs. createStore builds
 * TestDeviceStoreImpl on mainContext. The rest of the file only derives display values from state,
 * so changing a field in State changes what the screen draws without any store logic.
 */
package widgets2

import app.elnoro.stream.GarminService
import app.elnoro.stream.ShareGarminQueryService
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext
import app.model.DeviceDisplayInfo
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import repository.GarminRealtimeDataRepository
import repository.StreamDataRepository
import app.util2.Preferences
import app.util2.wrapSettings
import vm.AppResources.FontResources
import vm.AppResources.StringResources
import app.status.ButtonStyle
import app.status.TextIntentButtonSpec
import app.status.FontStyle
import app.status.TextRole
import app.status.TextSpec

/**
 * The label type is Unit, so the store publishes no label that carries data.
 */
interface TestDeviceStore :
    Store<
        TestDeviceStore.Intent,
        TestDeviceStore.State,
        Unit,
        > {

    companion object {
        /**
         * mainContext defaults to Dispatchers.Main.immediate. The implementation takes its
         * arguments in a different order from this function, with streamDataRepository before
         * garminQueryService, so match them by name when editing.
         */
        fun createStore(
            storeFactory: StoreFactory,
            preference: Preferences,
            garminService: GarminService,
            garminQueryService: ShareGarminQueryService,
            realtimeDataRepository: GarminRealtimeDataRepository,
            streamDataRepository :StreamDataRepository,
            mainContext: CoroutineContext = Dispatchers.Main.immediate
        ): TestDeviceStore =
            TestDeviceStoreImpl(
                storeFactory,
                mainContext,
                preference,
                garminService,
                streamDataRepository,
                garminQueryService
            )
    }

    /**
     * Only the four constructor fields take part in equals, hashCode and copy. Everything in the
     * body derives from them, computed once per instance for plain vals or on every read for
     * getters.
     */
    data class State(
        val devicePaired: Boolean= false,
        val deviceDisplayInfo: DeviceDisplayInfo? = null,
        val deviceStatusList: List<String> = emptyList(),
        val loggingInfoList :  List<String> = emptyList(),
    ) {

        /**
         * Null while no device info has been received; otherwise a new wrapper on each call.
         */
        fun toDeviceInfo(): DeviceInfo? {
            return deviceDisplayInfo?.let { DeviceInfo(it) }
        }

        data class DeviceInfo(
            val deviceDisplayInfo: DeviceDisplayInfo,
        ) {
            /**
             * Both values are computed when a DeviceInfo is created, not on each read.
             */
            val deviceInfoModel = kotlin.run { deviceDisplayInfo.wrapSettings() }
            val deviceNameItem = kotlin.run {
                TextSpec(
                    text = deviceDisplayInfo.displayName,
                    style = FontStyle(
                        color = StringResources.textPrimary,
                        font = FontResources.regular,
                        role = TextRole.Body,
                    )
                )
            }
        }

        /**
         * Rebuilt for every State instance. Each title's newline splits it over two lines, and
         * every button is enabled with normal style whatever the state. Each of the nine intents
         * has exactly one button here, so adding an intent needs an entry too.
         */
        val statusItems = listOf(
            "Check\nLogging" to Intent.CheckAllLoggingStatus,
            "Sync" to Intent.Sync,
            "Enable\nLogging" to Intent.EnableAllLogging,
            "Disable\nLogging" to Intent.DisableAllLogging,
            "Enable\nStreaming" to Intent.EnableStreaming,
            "Disable\nStreaming" to Intent.DisableStreaming,
            "Device\nStatus" to Intent.GetDeviceStatus,
            "Query\nData" to Intent.QueryData,
            "Unpair\nDevice" to Intent.UnpairDevice,
        ).map { (title, action) ->
            TextIntentButtonSpec(
                text = title,
                kotlin.run { action },
                isEnabled = true,
                style = ButtonStyle.Normal,
            )
        }

        /**
         * A getter, so rebuilt on every read: true gives "Paired" in the positive colour, false
         * gives "not Paired" in the destructive colour.
         */
        val pairStatusText get() = kotlin.run {
            TextSpec(
                text = if (devicePaired) "Paired" else "not Paired",
                style = FontStyle(
                    color = if (devicePaired) StringResources.positive else StringResources.destructiveColor,
                    font = FontResources.regular,
                    role = TextRole.Title3,
                )
            )
        }

        val loggingInfoTitle = TextSpec(
            text = "Logging Info",
            style = FontStyle(
                color = StringResources.textPrimary,
                font = FontResources.regular,
                role = TextRole.Title3,
            )

        )
        /**
         * One Body-style line per entry, in list order; an empty list gives no items.
         */
        val loggingInfoItems = loggingInfoList.map {
            TextSpec(
                text = it,
                style = FontStyle(
                    color = StringResources.textPrimary,
                    font = FontResources.regular,
                    role = TextRole.Body,
                )
            )
        }

        /**
         * Only the first status entry is shown, in the highlight colour; null when
         * deviceStatusList is empty.
         */
        val firstStatusLabel :TextSpec?   get() {

            return  deviceStatusList.firstOrNull()?.let {

                TextSpec(
                    text = it,
                    style = FontStyle(
                        color = StringResources.highlightColor,
                        font = FontResources.regular,
                        role = TextRole.Title3,
                    )
                )
            }

        }

    }

    /**
     * Each object is sent by one button in State.statusItems.
     */
    sealed interface Intent {
        data object CheckAllLoggingStatus : Intent
        data object DisableAllLogging : Intent
        data object DisableStreaming : Intent
        data object EnableAllLogging : Intent
        data object EnableStreaming : Intent

        data object GetDeviceStatus : Intent

        data object QueryData : Intent

        data object Sync : Intent

        data object UnpairDevice : Intent
    }

    /**
     * Messages that carry results into State. DeviceStatusUpdated and LoggingInfoUpdated each hold
     * one string, while State keeps lists of them.
     */
    sealed interface Msg {
        data class DeviceStatusUpdated(val deviceStatus: String) : Msg

        data class DeviceInfoUpdated(
            val deviceInfo: DeviceDisplayInfo,
        ) : Msg

        data class PairStatusUpdated(val pairStatus: Boolean) : Msg

        data class LoggingInfoUpdated(val loggingInfo: String) : Msg
    }
}
