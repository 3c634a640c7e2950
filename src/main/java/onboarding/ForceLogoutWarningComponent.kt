/*
 * Hosts the force-logout notice by implementing ForceLogoutContract. Every intent is passed
 * straight to a retained ForceLogoutStore, and that store's state is exposed as value. The store's
 * Done label is turned into ForceLogoutOutput.Done for the parent.
 */
package onboarding

import app.completion.asObservable
import app.completion.componentScope
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ForceLogoutWarningComponent(
    componentContext: ComponentContext,
    val onOutput: (ForceLogoutOutput) -> Unit,
) : ForceLogoutContract,
    ComponentContext by componentContext {
    interface ForceLogoutOutput {
        data object Done : ForceLogoutOutput
    }

    private val store = instanceKeeper.getStore {
        ForceLogoutStore(
            storeFactory = DefaultStoreFactory(),
        )
    }

    private val scope = componentScope()

    /**
     * Intents pass through unchanged, and the store's executor decides what each one does.
     */
    override fun onIntent(intent: ForceLogoutStore.ForceLogoutIntent) {
        store.accept(intent)

    }

    override val value = store.asObservable()

    init {
        // Collection starts during construction, so a Done published after any later click reaches
        // onOutput.
        store.labels.onEach { label ->
            when (label) {
                ForceLogoutStore.ForceLogoutLabel.Done -> {
                    onOutput(ForceLogoutOutput.Done)
                }
            }
        }.launchIn(scope)
    }
}
