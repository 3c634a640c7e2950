/*
 * Connects UI callbacks to an MVIKotlin store: text, confirm and dismiss become the Input, Submit
 * and Info intents, the store's state is exposed as value, and store labels are collected to
 * notify the parent through output. The store comes from instanceKeeper, so it is retained and
 * reused rather than rebuilt with each component.
 */
package onboarding

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import app.completion2.SuggestionRepository
import app.completion.asObservable
import app.completion.componentScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import onboarding.OnBoardingStore.Intent
import onboarding.OnBoardingStore.Label
import kotlin.coroutines.CoroutineContext

class OnBoardingComponent(
    componentContext: ComponentContext,
    authUseCase: SuggestionRepository,
    private val mainContext: CoroutineContext = Dispatchers.Main.immediate,
    private val output: (Output) -> Unit
) : IntentDialogContract, ComponentContext by componentContext {

    /**
     * Navigate is the only output this component emits, sent after the store reports Saved.
     */
    interface Output {
        object Navigate : Output
    }

    /**
     * The factory lambda runs only when instanceKeeper holds no store yet, so mainContext and
     * authUseCase come from the first construction.
     */
    private val store =
        instanceKeeper.getStore { OnBoardingStore(DefaultStoreFactory(), mainContext, authUseCase) }

    private val scope = componentScope()

    override val value = store.asObservable()

    init {
        // Saved (signed in) reaches output as Navigate; any other label is dropped.
        store.labels.onEach { label: Label ->
            if (label == Label.Saved) {
                output(Output.Navigate)
            }
        }.launchIn(scope)
    }

    /** Uses cases **/
    override fun onText(text: String) {
        store.accept(Intent.Input(text))
    }

    override fun onConfirm() = store.accept(Intent.Submit)
    /**
     * Dismiss asks the store for the info hint (the version line).
     */
    override fun onDismiss() = store.accept(Intent.Info)
}
