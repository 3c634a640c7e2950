/*
 * Connects a confirm-join screen to ConfirmJoinProjectStore. The three UI callbacks become store
 * intents, and the store's state is exposed as an observable. The ProjectJoined label is forwarded
 * to the parent through output as ConfirmJoinDone.
 */
package onboarding

import app.completion.asObservable
import app.completion.componentScope
import app.util2.Preferences
import app.util2.UrlOpener
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import network.error.HttpClient

class ConfirmJoinProjectComponent(
    componentContext: ComponentContext,
    httpClient: HttpClient,
    preference: Preferences,
    urlOpener: UrlOpener,
    private val output: (ConfirmJoinOutput) -> Unit,
) : ComponentContext by componentContext {

    interface ConfirmJoinOutput {
        object ConfirmJoinDone : ConfirmJoinOutput
    }

    /**
     * getStore keeps the store in the instance keeper, so the lambda runs only when no store is
     * kept yet, and later constructions reuse it.
     */
    private val store = instanceKeeper.getStore {
        ConfirmJoinProjectStore(DefaultStoreFactory(), httpClient, preference, urlOpener)
    }
    /**
     * Must stay below store, since property initializers run in declaration order.
     */
    val states = store.asObservable()

    private val scope = componentScope()

    init {
        store.labels
            .onEach { label ->
                when (label) {
                    ConfirmJoinProjectStore.Label.ProjectJoined -> output(ConfirmJoinOutput.ConfirmJoinDone)
                }
            }
            .launchIn(scope)
    }

    fun onGotIt() {
        store.accept(ConfirmJoinProjectStore.Intent.ToggleCheckBox)
    }

    fun onDone() {
        store.accept(ConfirmJoinProjectStore.Intent.JoinProjectClick)
    }

    fun onLinkClicked(url: String) {
        store.accept(ConfirmJoinProjectStore.Intent.ClickUrl(url))
    }
}
