/*
 * Defines an MVIKotlin store that lists feature switches backed by one Preferences object and lets
 * the user flip them. On bootstrap the executor subscribes to the preference's changes and
 * rebuilds the item list from each new value. A Toggle intent writes the flipped flag back to the
 * preference, and DismissIntent publishes a Dismissed label. The items in the state come only from
 * the preference flow, never straight from an intent.
 */
package featuretoggle2

import app.completion.KeepLatestReducer
import app.status.ButtonStyle
import app.status.FontStyle
import app.status.LabelIntentButtonSpec
import app.status.TextRole
import app.status.TextSpec
import vm.AppResources
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.util2.Preferences
import app.util2.isEnabled
import app.util2.withEnabled
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

interface FeatureToggle : Store<FeatureToggle.Intent, FeatureToggle.State, FeatureToggle.Label> {
    data class State(
        val items: List<FeatureToggleItem> = emptyList()
    ) {
        val backgroundColor: app.theme.Color = AppResources.StringResources.color

        /** The back button at the top; it dismisses the screen. */
        val button: LabelIntentButtonSpec<Intent.DismissIntent> =
            LabelIntentButtonSpec("Back", AppResources.ImageResources.closeIcon, Intent.DismissIntent, true, ButtonStyle.Plain)

        /**
         * One row per feature; key tells the intent handler which flag to flip, and label wraps
         * title in the body text style.
         */
        data class FeatureToggleItem(
            val title: String,
            val isChecked: Boolean,
            val key: FeatureKey
        ) {
            val label: TextSpec
                get() = TextSpec(title, FontStyle(AppResources.StringResources.textColor, AppResources.FontResources.bodyFont, TextRole.Body))
        }

        enum class FeatureKey {
            V2Login
        }
    }

    sealed interface Intent {

        data class Toggle(
            val key: State.FeatureKey
        ) : Intent

        data object DismissIntent : Intent
    }

    sealed interface Label {
        data object Dismissed : Label
    }

    companion object {
        /**
         * Lets callers write FeatureToggle(factory, preference); the returned object delegates
         * every Store member to the store the factory creates, and coroutineContext, Main by
         * default, runs the executor.
         */
        operator fun invoke(
            storeFactory: StoreFactory,
            preference: Preferences,
            coroutineContext: CoroutineContext = Dispatchers.Main,
        ): FeatureToggle = object : FeatureToggle, Store<Intent, State, Label> by storeFactory.create(
            "FeatureToggleStore",
            initialState = State(),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = coroutineExecutorFactory<Intent, Unit, State, State, Label>(coroutineContext) {
                // Mirrors the preference changes into the toggle list
                onAction<Unit> {
                    // The bootstrapper sends Unit once, so this collector starts once in the
                    // executor's scope; until the flow first emits, items stays empty.
                    preference
                        .changes()
                        .onEach {
                            // Each emission replaces items with a one-entry list, e.g. a value for
                            // which isEnabled is true gives "V2 Login Code" with isChecked true.
                            dispatch(
                                state().copy(
                                    items = listOf(
                                        State.FeatureToggleItem(
                                            title = "V2 Login Code",
                                            isChecked = isEnabled(it),
                                            key = State.FeatureKey.V2Login
                                        )
                                    ),
                                )
                            )
                        }
                        .launchIn(this)
                }

                onIntent<Intent> { intent ->
                    when (intent) {
                        is Intent.Toggle -> when (intent.key) {
                            State.FeatureKey.V2Login -> {
                                // State is not touched here, so the row's checkbox changes only
                                // when the collector above receives the new value.
                                preference.value = withEnabled(preference.value, !isEnabled(preference.value))
                            }
                        }

                        Intent.DismissIntent -> publish(Label.Dismissed)
                    }
                }
            },
            reducer = KeepLatestReducer(),
        ) {}
    }
}
