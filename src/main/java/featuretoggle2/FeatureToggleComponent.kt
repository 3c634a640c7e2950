/*
 * Wraps the FeatureToggle store for a Decompose screen: it exposes the store's state as a Value,
 * passes intents from the UI through, and turns each Dismissed label into an Output.Nothing call
 * on the output callback.
 */
package featuretoggle2

import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import app.completion.asObservable
import app.completion.componentScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import com.arkivanov.decompose.value.Value
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import app.util2.Preferences
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.decompose.ComponentContext
import kotlinx.coroutines.CoroutineScope

class FeatureToggleComponent(
    componentContext: ComponentContext,
    private val preference: Preferences,
    private val output: (Output) -> Unit,
) : ComponentContext by componentContext {

    /**
     * getStore keeps the store in the instance keeper, so it outlives configuration changes and
     * keeps the preference passed at first creation.
     */
    private val store =
        instanceKeeper.getStore { FeatureToggle(DefaultStoreFactory(), preference) }

    val states: Value<FeatureToggle.State> = store.asObservable()

    private val scope: CoroutineScope = this.componentScope()

    init {
        // Forwards store labels to the output callback
        store.labels
            .onEach { label -> when (label) {
                FeatureToggle.Label.Dismissed -> output(Output.Nothing)
            } }
            .launchIn(scope)
    }

    /**
     * Sends DismissIntent, so it ends in the same Output.Nothing as the back button.
     */
    fun refresh() = store.accept(FeatureToggle.Intent.DismissIntent)

    fun dispatch(intent: FeatureToggle.Intent) {
        store.accept(intent)
    }

    sealed interface Output {
        object Nothing : Output
    }
}
