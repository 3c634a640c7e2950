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
) : RealTimeRespirationMarker, ComponentContext by componentContext {

    interface Output {
        object Navigate : Output
    }

    /**
     * The store lives in instanceKeeper, so the factory runs only when no store is retained; a
     * recreated component reuses that store with its original authUseCase and mainContext.
     */
    private val store =
        instanceKeeper.getStore { OnBoardingStore(DefaultStoreFactory(), authUseCase, mainContext) }

    private val scope = componentScope()

    override val value = store.asObservable()

    init {
        // Only the Navigate label reaches output; any other label is dropped.
        store.labels.onEach { label: Label ->
            if (label == Label.Navigate) {
                output(Output.Navigate)
            }
        }.launchIn(scope)
    }

    /** Uses cases **/
    override fun onNumberChanged(text: String) {
        store.accept(Intent.OnNumberChanged(text))
    }

    override fun onLoginClicked() = store.accept(Intent.OnLoginClicked)
    /**
     * Continue is sent to the store as the skip intent.
     */
    override fun onContinueClicked() = store.accept(Intent.OnSkipClicked)
}
