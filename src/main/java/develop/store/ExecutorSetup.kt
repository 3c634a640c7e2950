package develop.store

import app.elnoro.stream.NativeElnoroService
import apimodel.StreamDataType
import com.arkivanov.mvikotlin.extensions.coroutines.ExecutorBuilder

// Registers the action and intent handlers on the coroutine executor builder.
internal class ExecutorSetup(private val nativeService:NativeElnoroService) : (ExecutorBuilder<DeviceDevelopStore.DeviceDevelopAction,
        Unit, DeviceDevelopStore.State, DeviceDevelopStore.State, Unit>) -> Unit {

    /**
     * Action handlers go through builder.a() and intent handlers through builder.c(). Both share
     * this instance's nativeService, so the startup action and later intents use the same service.
     */
    override fun invoke(builder: ExecutorBuilder<DeviceDevelopStore.DeviceDevelopAction, Unit, DeviceDevelopStore.State, DeviceDevelopStore.State, Unit>) {
        builder.a().add(ActionPredicate(OnActionHandler(nativeService)))
        builder.c().add(IntentPredicate(IntentHandler(nativeService)))
    }

    companion object {
        fun onResult(data:StreamDataType, flag: Boolean){
            this.handleResult(data,flag)
        }

        private fun handleResult(data:StreamDataType, flag: Boolean){

        }
    }
}
