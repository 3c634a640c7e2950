/*
 * Declares the contract of an MVIKotlin store that takes DeviceDevelopAction intents, exposes a
 * State snapshot and publishes only Unit labels. The companion's create is the single construction
 * path here and delegates everything to TestDeviceStore.
 */
package develop.store

import app.model.WearableConnectionState
import app.model.PairedElnoroDevice
import apimodel.DeviceFeature
import app.elnoro.stream.NativeElnoroService
import connection.device.ElnoroScannedDevice
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory

interface DeviceDevelopStore :
    Store<DeviceDevelopStore.DeviceDevelopAction, DeviceDevelopStore.State, Unit> {

    /**
     * Every field defaults to null, so State() is the empty starting snapshot and any field may
     * still be unset later.
     */
    data class State(
        val scannedDevice: ElnoroScannedDevice? = null,
        val pairedDevice: PairedElnoroDevice? = null,
        val connectionStatus: WearableConnectionState? = null,
    )

    /**
     * All cases but one are singleton objects compared by identity; only UnsubscribeSystemState
     * carries data.
     */
    sealed interface DeviceDevelopAction {
        object ScanStart : DeviceDevelopAction

        object ScanStop : DeviceDevelopAction

        object Connect : DeviceDevelopAction

        object Disconnect : DeviceDevelopAction

        object Pair : DeviceDevelopAction

        object Unpair : DeviceDevelopAction

        object Subscribe : DeviceDevelopAction

        object Unsubscribe : DeviceDevelopAction

        object Start : DeviceDevelopAction

        object Stop : DeviceDevelopAction

        object Reset : DeviceDevelopAction

        object Load : DeviceDevelopAction

        object Save : DeviceDevelopAction

        object Refresh : DeviceDevelopAction

        object Clear : DeviceDevelopAction

        object Select : DeviceDevelopAction

        object Deselect : DeviceDevelopAction

        /**
         * unsubscribeCoroutine casts its action to this type and forwards systemState to
         * setDeviceFeature.
         */
        data class UnsubscribeSystemState(val systemState: DeviceFeature) : DeviceDevelopAction
    }

    companion object {
        /**
         * mainContext defaults to Dispatchers.Main.immediate, so callers off the main thread must
         * pass their own context.
         */
        fun create(
            storeFactory: StoreFactory,
            elnoroService: NativeElnoroService,
            mainContext: CoroutineContext = Dispatchers.Main.immediate,
        ): DeviceDevelopStore = TestDeviceStore(storeFactory, elnoroService, mainContext)
    }
}
