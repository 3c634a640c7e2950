package com.ralvilin.components.devices

import app.completion.asObservable
import app.completion.componentScope
import app.elnoro.stream.GarminService
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.value.Value
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class GarminDeviceDebugComponent(
    componentContext: ComponentContext,
    private val garminService: GarminService,
    private val output: (Output) -> Unit
) : ComponentContext by componentContext {
    sealed interface Output {
        object Close : Output
    }

    /**
     * Kept in the instance keeper, so the same store survives configuration changes instead of
     * being recreated.
     */
    private val model = instanceKeeper.getStore { Task.create(DefaultStoreFactory(), garminService) }

    val states: Value<Task.State> = model.asObservable()

    private val scope = componentScope()

    init {
        // Forward the store's completion label to the parent as a close request
        model.labels.onEach {
            // Labels other than Completed are ignored.
            if (it == Task.Label.Completed) output(Output.Close)
        }.launchIn(scope)
    }

    /**
     * The parent is not notified here; it receives Close only after the store emits Completed.
     */
    fun onRefresh() {
        model.accept(Task.Intent.Refresh)
    }

    fun dispatch(intent: Task.Intent) {
        model.accept(intent)
    }
}
