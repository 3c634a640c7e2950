package mvi

import app.mvi.DexcomWidgetMvi
import app.mvi.IntentStore
import app.util2.Preferences
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/**
 * The Dexcom (OAuth) widget: follows the stored linked flag; the link button asks the parent to
 * open the OAuth setup. Its implementation is app.mvi.IntentStore.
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
        ): OAuthStore = IntentStore(storeFactory, mainContext, preference)
    }
}
