/*
 * Connects the terms screen to its store and its parent. The store comes from the instance keeper,
 * so it outlives configuration changes. Its state is exposed as a Value, and clicks are sent as
 * Agree intents. When the store publishes Completed, it is passed to the parent as Output.Agree.
 */
package onboarding

import app.completion.asObservable
import app.completion.componentScope
import app.util2.Preferences
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.value.Value
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AgreeTOSComponent(
    componentContext: ComponentContext,
    preference: Preferences,
    val onOutput: (Output) -> Unit
) : ComponentContext by componentContext {

    sealed interface Output {
        object Agree : Output
    }

    private val store = instanceKeeper.getStore {
        AgreeTOSStore(
            storeFactory = DefaultStoreFactory(),
            preference = preference
        )
    }

    private val scope = componentScope()

    val states: Value<AgreeTOSStore.State> = store.asObservable()

    /**
     * Labels are collected from construction onward in the component scope, so collection ends
     * when that scope does.
     */
    init {
        store.labels.onEach { label ->
            when (label) {
                AgreeTOSStore.Label.Completed -> onOutput(Output.Agree)
            }
        }.launchIn(scope)
    }

    /**
     * The store saves acceptance before publishing Completed, so onOutput runs after the
     * preference call.
     */
    fun onAgreeClicked() {
        store.accept(AgreeTOSStore.Intent.Agree)
    }

}
