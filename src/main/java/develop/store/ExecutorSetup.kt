package develop.store

import app.elnoro.stream.NativeElnoroService
import apimodel.StreamDataType
import com.arkivanov.mvikotlin.extensions.coroutines.ExecutorBuilder

// Registers the action and intent handlers on the coroutine executor builder.
internal class ExecutorSetup(private val nativeService:NativeElnoroService) : (ExecutorBuilder<DeviceDevelopStore.DeviceDevelopAction,
        Unit, DeviceDevelopStore.State, DeviceDevelopStore.State, Unit>) -> Unit {

    /**
     * Action handlers go through builder.onAction and intent handlers through builder.onIntent. Both share
     * this instance's nativeService, so the startup action and later intents use the same service.
     */
    override fun invoke(builder: ExecutorBuilder<DeviceDevelopStore.DeviceDevelopAction, Unit, DeviceDevelopStore.State, DeviceDevelopStore.State, Unit>) {
        ActionPredicate(OnActionHandler(nativeService)).let { p -> builder.onAction<Unit> { p(this, it) } }
        IntentPredicate(IntentHandler(nativeService)).let { p -> builder.onIntent<DeviceDevelopStore.DeviceDevelopAction> { p(this, it) } }
    }

    companion object {
        fun onResult(data:StreamDataType, flag: Boolean){
            this.handleResult(data,flag)
        }

        private fun handleResult(data:StreamDataType, flag: Boolean){

        }
    }
}
