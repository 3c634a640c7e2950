package mvi

import app.completion.KeepLatestReducer
import app.mvi.DexcomWidgetMvi
import app.util2.Preferences
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The Dexcom (OAuth) widget: follows the stored linked flag; the link button asks the parent to
 * open the OAuth setup.
 */
interface OAuthStore : Store<DexcomWidgetMvi.Intent, DexcomWidgetMvi.State, OAuthStore.Label> {

    sealed interface Label {
        data object SetupRequired : Label
    }

    companion object {
        fun create(
            storeFactory: StoreFactory,
            preference: Preferences,
            mainContext: CoroutineContext = Dispatchers.Main.immediate,
        ): OAuthStore = object : OAuthStore,
            Store<DexcomWidgetMvi.Intent, DexcomWidgetMvi.State, Label> by storeFactory.create(
                name = "OAuthStore",
                initialState = DexcomWidgetMvi.State(),
                bootstrapper = SimpleBootstrapper(Unit),
                executorFactory = coroutineExecutorFactory<DexcomWidgetMvi.Intent, Unit, DexcomWidgetMvi.State, DexcomWidgetMvi.State, Label>(mainContext) {
                    onAction<Unit> {
                        preference.observeDexcomLinked()
                            .onEach { dispatch(DexcomWidgetMvi.State(it)) }
                            .launchIn(this)
                    }
                    onIntent<DexcomWidgetMvi.Intent.ClickLink> { publish(Label.SetupRequired) }
                },
                reducer = KeepLatestReducer(),
            ) {}
    }
}
