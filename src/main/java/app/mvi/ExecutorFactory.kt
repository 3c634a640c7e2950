package app.mvi

import app.util2.Preferences
import com.arkivanov.mvikotlin.extensions.coroutines.ExecutorBuilder
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mvi.OAuthStore

/**
 * IntentStore's executor (the Dexcom widget): follows the stored linked flag, and the link button
 * publishes SetupRequired.
 */
internal class ExecutorFactory(
    private val preferences: Preferences,
) {
    fun configureExecutor(builder: ExecutorBuilder<DexcomWidgetMvi.Intent, Unit, DexcomWidgetMvi.State, DexcomWidgetMvi.State, OAuthStore.Label>) {
        // SimpleBootstrapper dispatches one Unit action at store init, so the flag is followed
        // for the store's lifetime.
        builder.onAction<Unit> {
            preferences.observeDexcomLinked()
                .onEach { dispatch(DexcomWidgetMvi.State(it)) }
                .launchIn(this)
        }
        builder.onIntent<DexcomWidgetMvi.Intent.ClickLink> { publish(OAuthStore.Label.SetupRequired) }
    }
}
