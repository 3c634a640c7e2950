/*
 * Defines an MVIKotlin store for a force-logout notice whose state is one fixed object holding an
 * icon, a title, a message and a single button. The state never changes, because the executor only
 * publishes labels. The button carries ClickGotIt as its action id, so when the UI sends that
 * intent back, the executor publishes Done for the hosting component to act on. The companion
 * invoke builds the store by delegating everything to the given factory.
 */
package onboarding

import app.completion.KeepLatestReducer
import vm.AppResources
import app.status.ButtonLabelOf
import app.status.ButtonStyle
import app.status.FontStyle
import app.status.TextRole
import app.status.TextSpec
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import dev.icerock.moko.resources.ImageResource
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

interface ForceLogoutStore : Store<ForceLogoutStore.ForceLogoutIntent,
        ForceLogoutStore.ForceLogoutState,
        ForceLogoutStore.ForceLogoutLabel> {

    /**
     * Defines the immutable state of the component.
     */
    object ForceLogoutState {
        /**
         * Fixed text specs stay private and reach the UI only through the title and message
         * getters below.
         */
        val icon: ImageResource = AppResources.ImageResources.forceLogout
        private val logoutTitle = TextSpec(
            text = "You’ve been logged out of this project",
            style = FontStyle(
                color = AppResources.StringResources.defaultText,
                font = AppResources.FontResources.title,
                role = TextRole.Title
            )
        )
        private val logoutMessage = TextSpec(
            text = "To rejoin, please contact the researcher for a new invite code.",
            style = FontStyle(
                color = AppResources.StringResources.defaultText,
                font = AppResources.FontResources.headline,
                role = TextRole.Headline
            )
        )
        /**
         * Typed with its intent so the UI can hand actionId back to accept as a ForceLogoutIntent;
         * isEnabled is constant because the state object never changes.
         */
        private val gotItButton: ButtonLabelOf<ForceLogoutIntent.ClickGotIt> =
            ButtonLabelOf(
                text = "I Got It",
                actionId = ForceLogoutIntent.ClickGotIt,
                isEnabled = true,
                style = ButtonStyle.Filled.Primary
            )

        val button get() = gotItButton
        val title get() = logoutTitle
        val message get() = logoutMessage
    }

    /**
     * Defines intents to manage the state.
     */
    sealed interface ForceLogoutIntent {
        data object ClickGotIt : ForceLogoutIntent
    }

    /**
     * Defines one-off events that are exposed by the store to the component.
     */
    sealed interface ForceLogoutLabel {
        data object Done : ForceLogoutLabel
    }


    companion object {
        operator fun invoke(
            storeFactory: StoreFactory,
            mainContext: CoroutineContext = Dispatchers.Main.immediate,
        ): ForceLogoutStore =
            object : ForceLogoutStore,
                Store<ForceLogoutIntent, ForceLogoutState, ForceLogoutLabel> by storeFactory.create(
                    name = "ForceLogoutStore",
                    initialState = ForceLogoutState,
                    bootstrapper = SimpleBootstrapper(Unit),
                    executorFactory = coroutineExecutorFactory<ForceLogoutIntent, Unit, ForceLogoutState, ForceLogoutState, ForceLogoutLabel>(mainContext) {
                        onIntent<ForceLogoutIntent> { intent ->
                            when (intent) {
                                ForceLogoutIntent.ClickGotIt -> {
                                    // Only a label is published and no message is dispatched, so
                                    // the state stays the same object.
                                    publish(ForceLogoutLabel.Done)
                                }
                            }
                        }
                    },
                    reducer = KeepLatestReducer()
                ) {}
    }
}
