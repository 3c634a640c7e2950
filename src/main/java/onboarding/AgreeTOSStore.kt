/*
 * Builds the MVIKotlin store for the terms-of-service screen. Its state is a single fixed object
 * with the title, the agreement message, its linked phrases and the button spec, so nothing shown
 * ever changes. The one intent, Agree, records acceptance in preferences and then publishes
 * Completed, which the component turns into its output. The companion invoke hides the
 * implementation class, which delegates every Store call to a store made by the given factory.
 */
package onboarding

import app.completion.KeepLatestReducer
import vm.AppResources
import app.status.ButtonSpec
import app.status.ButtonStyle
import app.status.FontStyle
import app.status.TextRole
import app.status.TextSpec
import app.util2.Preferences
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

interface AgreeTOSStore : Store<AgreeTOSStore.Intent, AgreeTOSStore.State, AgreeTOSStore.Label> {

    sealed interface Intent {
        object Agree : Intent
    }

    /**
     * State is an object rather than a data class, so initialState is always this single instance
     * and its specs are constants.
     */
    object State {
        val termsTitle = TextSpec(
            "Terms & Conditions",
            FontStyle(
                AppResources.StringResources.textColor,
                AppResources.FontResources.fontB,
                TextRole.Title
            )
        )
        val agreeMessage =
            TextSpec(
                "By tapping I AGREE, you agree to the Terms of Service and Privacy Policy from Northwind. Brightpath is a product offered by Northwind Co.",
                FontStyle(
                    AppResources.StringResources.textColor,
                    AppResources.FontResources.fontI,
                    TextRole.Title3
                ),
                children = buildList {
                    // All highlighted parts of the message share one style
                    val linkStyle = FontStyle(
                        AppResources.StringResources.textColor,
                        AppResources.FontResources.fontB,
                        TextRole.Title3
                    )
                    add(TextSpec("I AGREE", linkStyle))
                    add(TextSpec("Terms of Service", linkStyle, "https://help.brightpath.example/terms-of-service"))
                    add(TextSpec("Privacy Policy", linkStyle, "https://help.brightpath.example/privacy-policy"))
                }
            )
        val agreeButton = ButtonSpec(
            "I Agree",
            true,
            ButtonStyle.Filled.Primary
        )

        val styles = AppResources.StringResources.color
    }

    sealed interface Label {
        object Completed : Label
    }

    companion object {

        /**
         * Lets callers write AgreeTOSStore(...) like a constructor. mainContext defaults to
         * Dispatchers.Main.immediate, which runs executor work at once when the caller is already
         * on the main thread.
         */
        operator fun invoke(
            storeFactory: StoreFactory,
            preference: Preferences,
            mainContext: CoroutineContext = Dispatchers.Main.immediate
        ): AgreeTOSStore =
            AgreeTOSStoreImpl(
                storeFactory = storeFactory,
                mainContext = mainContext,
                preference = preference
            )

        private class AgreeTOSStoreImpl(
            storeFactory: StoreFactory,
            mainContext: CoroutineContext,
            preference: Preferences
        ) :
            AgreeTOSStore,
            Store<Intent, State, Label> by storeFactory.create(
                name = "AgreeTOSStore",
                initialState = State,
                bootstrapper = SimpleBootstrapper(Unit),
                executorFactory = coroutineExecutorFactory(mainContext) {
                    onIntent<Intent> { intent ->
                        when (intent) {
                            Intent.Agree -> {
                                // Acceptance is recorded before Completed is published, so
                                // anything reacting to the label runs after the preference call;
                                // swapping the two lines would reverse that.
                                preference.setTermsAccepted(true)
                                publish(Label.Completed)
                            }
                        }
                    }
                },
                reducer = KeepLatestReducer()
            )
    }
}
