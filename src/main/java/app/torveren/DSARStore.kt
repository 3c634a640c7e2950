/*
 * Defines an MVIKotlin store for a data erasure request screen, with state holding the user id, a
 * fixed title text, a body text built from that id and a submit button spec. On start, the
 * bootstrapper's Unit action makes the executor read the user id from preferences and dispatch a
 * copied state, since the message type is State itself. A Submit intent changes no state and only
 * publishes an EmailClick label for the view to handle.
 */
package app.torveren

import app.completion.KeepLatestReducer
import app.status.ButtonSpecs
import app.status.ButtonStyles
import app.status.FontStyle
import app.status.TextRole
import app.status.TextSpec
import vm.AppResources
import app.util2.Preferences
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

interface DSARStore : Store<DSARStore.Intent, DSARStore.State, DSARStore.Label> {

    data class State(val userId: String = "") {

        val resources = AppResources.StringResources.color
        val emailDraft = TextSpec(
            "Data Subject Access Request",
            FontStyle(
                color = AppResources.StringResources.textColor,
                font = AppResources.FontResources.title,
                role = TextRole.Title
            )
        )

        /**
         * Computed on each call so it reads the current userId; trimIndent drops the blank first
         * and last lines and the shared indentation.
         */
        fun buildEmailBody() = TextSpec(
            "\n                In compliance with Article 17 of the GDPR, you have the right to personal data erasure at any point in the study. Should you choose to do so, please email for your request.\n\n                To: support@studyapp.example\n                Subject: DSAR (ID: $userId) \n                ".trimIndent(),
            FontStyle(
                color = AppResources.StringResources.textColor,
                font = AppResources.FontResources.bodyFont,
                role = TextRole.Body
            )
        )

        val submitFlow = ButtonSpecs.create(
            config = ButtonStyles.Default,
            intent = Intent.Submit
        )

    }

    sealed interface Intent {
        object Submit : Intent

    }

    sealed interface Label {
        object EmailClick : Label
    }

    companion object {
        /**
         * Lets callers write DSARStore(factory, preferences); the anonymous object forwards every
         * Store member to the factory-made store.
         */
        operator fun invoke(
            storeFactory: StoreFactory,
            preference: Preferences,
            mainContext: CoroutineContext = Dispatchers.Main.immediate
        ): DSARStore =
            object : DSARStore, Store<Intent, State, Label> by storeFactory.create<Intent, Unit, State, State, Label>(
                name = "DSARStore", initialState = State(), reducer = KeepLatestReducer(),
                bootstrapper = SimpleBootstrapper(Unit), executorFactory = coroutineExecutorFactory(mainContext) {
                    // A null user id from preferences becomes empty, matching the State default.
                    onAction<Unit> {
                        dispatch(
                            state()
                                .copy(userId = preference.getUserId() ?: ""))
                    }
                    onIntent<Intent> { intent ->
                        when (intent) {
                            // Sending the mail is left to whoever collects the label.
                            Intent.Submit -> publish(Label.EmailClick)
                        }
                    }
                }
            ) {}


    }

}
