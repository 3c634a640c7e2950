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
import vm.AppResources
import ui.ActionItem
import ui.ActionStyle
import app.status.FontStyle
import app.status.TextRole
import app.status.TextSpec
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import logging.AppLogger
import app.model.LoadEvent

interface DeviceStore :
    Store<
        DeviceStore.Intent2,
        DeviceStore.State,
        Unit,
        > {

    companion object {
        /**
         * mainContext defaults to Dispatchers.Main.immediate, so the store runs on the main thread
         * and does not redispatch when it is already there.
         */
        fun createStore(
            storeFactory: StoreFactory,
            preference: Preferences,
            garminService: GarminService,
            garminQueryService: ShareGarminQueryService,
            realtimeDataRepository: GarminRealtimeDataRepository,
            streamDataRepository :StreamDataRepository,
            mainContext: CoroutineContext = Dispatchers.Main.immediate
        ): DeviceStore =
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
     * Only the constructor fields take part in equals, hashCode and copy. The derived properties
     * below are rebuilt for each new instance.
     */
    data class State(
        val devicePaired: Boolean= false,
        val deviceDisplayInfo: DeviceDisplayInfo? = null,
        val deviceStatusHistory: List<String> = emptyList(),
        val loggingInfoHistory :  List<String> = emptyList(),
    ) {

        /**
         * Returns null until device display info is set. Each call wraps it in a new DeviceInfo.
         */
        fun toDeviceInfo(): DeviceInfo? {
            return deviceDisplayInfo?.let { DeviceInfo(it) }
        }

        data class DeviceInfo(
            val deviceDisplayInfo: DeviceDisplayInfo,
        ) {
            /**
             * Both values are computed once, when the DeviceInfo is created.
             */
            val deviceInfoModel = kotlin.run { deviceDisplayInfo.wrapSettings() }
            val deviceNameItem = kotlin.run {
                TextSpec(
                    text = deviceDisplayInfo.readDisplayName(),
                    style = FontStyle(
                        color = AppResources.Colors.textPrimary,
                        font = AppResources.Fonts.regular,
                        role = TextRole.Body,
                    )
                )
            }
        }

        /**
         * Built once per State and left out of equals and copy. The list order is the button
         * order, and every item starts enabled.
         */
        val statusItems = listOf(
            "Check\nLogging" to Intent2.CheckLogging,
            "Sync" to Intent2.Sync,
            "Enable\nLogging" to Intent2.EnableLogging,
            "Disable\nLogging" to Intent2.DisableLogging,
            "Enable\nStreaming" to Intent2.EnableStreaming,
            "Disable\nStreaming" to Intent2.DisableStreaming,
            "Query\nData" to Intent2.QueryData,
            "Unpair\nDevice" to Intent2.UnpairDevice,
        ).map { (title, action) ->
            ActionItem(
                text = title,
                kotlin.run { action },
                isEnabled = true,
                style = ActionStyle.Standard,
            )
        }

        /**
         * A getter, so it is rebuilt on each read. Both the text and the colour follow
         * devicePaired.
         */
        val pairStatusText get() = kotlin.run {
            TextSpec(
                text = if (devicePaired) "Paired" else "not Paired",
                style = FontStyle(
                    color = if (devicePaired) AppResources.Colors.positive else AppResources.Colors.negative,
                    font = AppResources.Fonts.regular,
                    role = TextRole.Title3,
                )
            )
        }

        val loggingInfoTitle = TextSpec(
            text = "Logging Info",
            style = FontStyle(
                color = AppResources.Colors.textPrimary,
                font = AppResources.Fonts.regular,
                role = TextRole.Title3,
            )

        )
        /**
         * One body-styled line per history entry, in history order. An empty history gives an
         * empty list.
         */
        val loggingInfoItems = loggingInfoHistory.map {
            TextSpec(
                text = it,
                style = FontStyle(
                    color = AppResources.Colors.textPrimary,
                    font = AppResources.Fonts.regular,
                    role = TextRole.Body,
                )
            )
        }

        /**
         * Null when the history is empty. Only the first entry is shown, in the highlight colour.
         */
        val firstStatusLabel :TextSpec?   get() {

            return  deviceStatusHistory.firstOrNull()?.let {

                TextSpec(
                    text = it,
                    style = FontStyle(
                        color = AppResources.Colors.highlight,
                        font = AppResources.Fonts.regular,
                        role = TextRole.Title3,
                    )
                )
            }

        }

    }

    /**
     * Each intent is a stateless data object, so it compares by identity and prints by name.
     */
    sealed interface Intent2 {
        data object CheckLogging : Intent2
        data object DisableLogging : Intent2
        data object DisableStreaming : Intent2
        data object EnableLogging : Intent2
        data object EnableStreaming : Intent2

        data object QueryData : Intent2

        data object Sync : Intent2

        data object UnpairDevice : Intent2
    }

    sealed interface Event2 {
        data class DeviceStatusUpdated(val deviceStatus: String) : Event2

        data class DeviceInfoUpdated(
            val deviceInfo: DeviceDisplayInfo,
        ) : Event2

        data class PairStatusUpdated(val pairStatus: Boolean) : Event2

        data class LoggingInfoUpdated(val loggingInfo: String) : Event2
    }

    class TestDeviceStoreExecutorBuilder {
        suspend fun observeSyncCoroutine(action: CoroutineExecutorScope<State, Event2, Nothing, Unit>, service: GarminService) {
            checkAllLoggingStatusWrapper(action, service)
        }

        // Syncs the device and reports its resulting state, or the failure.
        private suspend fun syncWithLoggingCoroutine(service: GarminService, action: CoroutineExecutorScope<State,
                Event2, Nothing, Unit>) {
            try {
                AppLogger.logger.info("TestDeviceStore: Sync")
                service.warmUpString()

                val connectionState = service.connectionState()

                action.dispatch(Event2.DeviceStatusUpdated("${connectionState.name}\n"))

            } catch (e: Throwable) {
                // Any failure is shown as the exception's string form in the same status field,
                // with a trailing newline.
                action.dispatch(Event2.DeviceStatusUpdated("$e\n"))
            }
        }

        private class OnSyncActionLambda(val service: GarminService) :
            (CoroutineExecutorScope<State,
                    Event2, Nothing, Unit>, Unit) -> Unit {
            override fun invoke(p1: CoroutineExecutorScope<State, Event2, Nothing, Unit>, p2: Unit) = launchSync(p1, p2)

            private fun launchSync(action: CoroutineExecutorScope<State, Event2, Nothing, Unit>, p2: Unit) {
                action.launch {

                    // startSync is awaited before any collector is launched.
                    service.startSync()

                    // coroutineScope suspends until every collector below finishes, so this
                    // launched job stays active as long as any of the flows is still being
                    // collected.
                    coroutineScope {
                        // Device, sync-log and sync-status collectors start only when sync is
                        // supported; the pairing flag is collected either way.
                        if(service.isSyncSupported()) {
                            launch {
                                collectSyncLogs(service, action)
                            }

                            launch {
                                service.deviceFlow().collect(DeviceFlowCollector(action))
                            }

                            launch {
                                service.syncStatusFlow().collect { state ->
                                    mapSyncState(action, state)
                                }
                            }
                        }

                        launch {
                            service.flagFlow().collect { isPaired ->
                                emitFlag(action, isPaired)
                            }
                        }
                    }
                }
            }

            private suspend fun mapSyncState(action: CoroutineExecutorScope<State, Event2, Nothing, Unit>, state: LoadEvent) {
                // The when has no else branch, so every new LoadEvent case needs a message here.
                // For example, progress 40 becomes "Syncing 40 %".
                val msg = when (state) {
                    LoadEvent.Pending -> "Sync Started"
                    is LoadEvent.DidReceiveProgress -> "Syncing ${state.progress} %"
                    LoadEvent.Completed -> "Sync Completed"
                    is LoadEvent.DidFail -> "Sync Failed ${state.error}"
                }
                action.dispatch(Event2.DeviceStatusUpdated(msg))
            }

            private suspend fun emitFlag(action: CoroutineExecutorScope<State, Event2, Nothing, Unit>, isPaired: Boolean) {
                action.dispatch(Event2.PairStatusUpdated(isPaired))
            }

        }

    }
}
