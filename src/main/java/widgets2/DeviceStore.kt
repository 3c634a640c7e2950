/*
 * Runs device sync inside an MVIKotlin coroutine executor and turns the service's streams into
 * store messages. The private function object starts a sync, then collects several flows in
 * parallel child coroutines. Sync progress becomes text in DeviceStatusUpdated messages, and the
 * pairing flag becomes PairStatusUpdated messages.
 */
package widgets2

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import logging.AppLogger
import app.model.LoadEvent
import app.elnoro.stream.GarminService
import widgets2.TestDeviceStore.Msg
import widgets2.TestDeviceStore.State

class DeviceStore {
    class TestDeviceStoreExecutorBuilder {
        suspend fun observeSyncCoroutine(action: CoroutineExecutorScope<State, Msg, Nothing, Unit>, service: GarminService) {
            checkAllLoggingStatusWrapper(action, service)
        }

        private class OnSyncActionLambda(val service: GarminService) :
            (CoroutineExecutorScope<State,
                    Msg, Nothing, Unit>, Unit) -> Unit {
            /**
             * The Unit argument is only forwarded. It exists so the object matches the executor's
             * two-argument action handler shape.
             */
            override fun invoke(p1: CoroutineExecutorScope<State, Msg, Nothing, Unit>, p2: Unit) = launchSync(p1, p2)

            private fun launchSync(action: CoroutineExecutorScope<State, Msg, Nothing, Unit>, p2: Unit) {
                action.launch {

                    // Called before any collector is launched, so every subscription starts after
                    // the sync request.
                    service.startSync()

                    // coroutineScope keeps the launched coroutine alive until all child collectors
                    // finish. If one child fails, its siblings are cancelled.
                    coroutineScope {
                        // When sync is unsupported, only the flag collector below runs.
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

            private suspend fun mapSyncState(action: CoroutineExecutorScope<State, Msg, Nothing, Unit>, state: LoadEvent) {
                // Used as an expression, so the when must cover every LoadEvent case. For example,
                // DidReceiveProgress with progress 40 yields "Syncing 40 %".
                val msg = when (state) {
                    LoadEvent.Pending -> "Sync Started"
                    is LoadEvent.DidReceiveProgress -> "Syncing ${state.progress} %"
                    LoadEvent.Completed -> "Sync Completed"
                    is LoadEvent.DidFail -> "Sync Failed ${state.error}"
                }
                action.dispatch(Msg.DeviceStatusUpdated(msg))
            }

            private suspend fun emitFlag(action: CoroutineExecutorScope<State, Msg, Nothing, Unit>, isPaired: Boolean) {
                // The flag is passed through unchanged.
                action.dispatch(Msg.PairStatusUpdated(isPaired))
            }

        }

    }
}
