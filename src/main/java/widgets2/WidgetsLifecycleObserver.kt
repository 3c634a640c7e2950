package widgets2

import com.arkivanov.essenty.lifecycle.Lifecycle

// Starts the status observers once on create, then unsubscribes itself
internal class WidgetsLifecycleObserver(
    private val lifecycle: Lifecycle, private val component: WidgetsComponent
) : Lifecycle.Callbacks {
    override fun onCreate() {
        // Removing itself first keeps a repeated create callback from starting the observers
        // twice.
        lifecycle.unsubscribe(this)
        component.bluetoothStatusObserver.start()
        component.connectivityStatusObserver.start()
    }
}
