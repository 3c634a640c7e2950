/*
 * Connects a DSARStore to the parent screen. The store is created once through the instance
 * keeper, and its state is exposed as an observable. Its labels are turned into Output callbacks
 * for the parent.
 */
package app.torveren

import app.completion.asObservable
import app.completion.componentScope
import app.util2.Preferences
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class DSARComponent(
    componentContext: ComponentContext,
    private val preference: Preferences,
    private val output: (Output) -> Unit,
) :
    ComponentContext by componentContext {

    private val scope = componentScope()

    /**
     * The store is held by the instance keeper, so it outlives configuration changes instead of
     * being rebuilt with the component.
     */
    private val store = instanceKeeper.getStore {
        DSARStore(com.arkivanov.mvikotlin.main.store.DefaultStoreFactory(), preference)
    }

    val state = store.asObservable()

    init {
        store.labels
            .onEach {
                // Only EmailClick is mapped to an output (Close), and every other label is
                // ignored.
                when (it) {
                    DSARStore.Label.EmailClick -> output(Output.Close)
                    else -> Unit
                }
            }
            .launchIn(scope)
    }

    /**
     * Back does not close the screen directly: it sends Submit, and closing waits for the store to
     * emit EmailClick.
     */
    fun clickBack() = store.accept(DSARStore.Intent.Submit)

    sealed interface Output {
        object Close : Output
    }
}
