/*
 * Drives a consent-and-join screen. On start it loads project metadata over HTTP into the state,
 * then reacts to user intents by toggling consent, signing the contract or opening links. The
 * companion's invoke builds the store from the given factory: a one-shot Unit bootstrap action
 * starts the metadata load, and intents are handled in a coroutine executor on mainContext. Each
 * change is dispatched as a complete State copy to KeepLatestReducer. A successful join is
 * reported only through the ProjectJoined label, after the joined flag is saved in preferences.
 */
package onboarding

import app.completion.KeepLatestReducer
import app.dto.FetchMetadataResponse
import app.requestconfig.ContractSignConfig
import app.requestconfig.FetchMetadataConfig
import app.status.ButtonSpec
import app.status.Footer
import app.status.FontStyle
import app.status.ProjectInfoItem
import app.status.TextRole
import app.status.TextSpec
import app.status.ButtonStyle
import app.theme.AppTheme
import app.util2.Preferences
import app.util2.UrlInfo
import app.util2.UrlOpener
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.error.ApiError
import network.error.HttpClient

interface ConfirmJoinProjectStore :
    Store<ConfirmJoinProjectStore.Intent, ConfirmJoinProjectStore.State, ConfirmJoinProjectStore.Label> {

    sealed interface Intent {
        object ToggleCheckBox : Intent
        object JoinProjectClick : Intent
        data class ClickUrl(val url: String) : Intent
    }

    sealed interface Label {
        object ProjectJoined : Label
    }

    /**
     * The four text fields stay empty until the metadata request succeeds, and
     * joinProjectButtonEnabled becomes true only through ToggleCheckBox.
     */
    data class State(
        val name: String = "",
        val investigator: String = "",
        val organization: String = "",
        val description: String = "",
        val checkBoxChecked: Boolean = false,
        val joinProjectButtonEnabled: Boolean = false
    ) {
        val consentDialog = TextSpec(
            "I have signed the informed consent contract provided by the organizer.",
            FontStyle(
                AppTheme.StringResources.body,
                AppTheme.FontResources.body,
                TextRole.Body,
            ),
        )

        val footer = Footer

        val titleText = AppTheme.StringResources.title

        val subtitleText = AppTheme.StringResources.subtitle

        val buttonText = AppTheme.StringResources.button

        /**
         * Items come out in the order name, investigator, organization, description, with values
         * passed as they are, so empty strings appear until loading finishes.
         */
        fun buildFormItems(): List<ProjectInfoItem> {
            return listOf(
                ProjectInfoItem.Name(name),
                ProjectInfoItem.Investigator(investigator),
                ProjectInfoItem.Organization(organization),
                ProjectInfoItem.Description(description),
            )
        }

        /**
         * Enablement comes straight from joinProjectButtonEnabled, so the button follows the
         * consent checkbox.
         */
        fun buildJoinButton() = ButtonSpec(
            caption = "Join Project",
            enabled = joinProjectButtonEnabled,
            style = ButtonStyle.Filled.Primary
        )
    }


    companion object {
        /**
         * Handlers and the coroutines they launch start on mainContext, which defaults to
         * Dispatchers.Main.immediate unless another context is passed.
         */
        operator fun invoke(
            storeFactory: StoreFactory,
            httpClient: HttpClient,
            preference: Preferences,
            urlOpener: UrlOpener,
            mainContext: CoroutineContext = Dispatchers.Main.immediate
        ): ConfirmJoinProjectStore {

            return object : ConfirmJoinProjectStore,
                Store<Intent, State, Label> by storeFactory.create(
                    name = "ConfirmJoinProjectStore",
                    initialState = State(),
                    bootstrapper = SimpleBootstrapper(Unit),
                    executorFactory = coroutineExecutorFactory(mainContext) {
                        onAction<Unit> {
                            launch {
                                try {
                                    val response = httpClient.request(FetchMetadataResponse::class, FetchMetadataConfig)
                                    val metadata = response.metadata
                                    // state() is read after the request returns, so a checkbox
                                    // toggled during loading is kept in the copy and not
                                    // overwritten.
                                    dispatch(
                                        state().copy(
                                            name = metadata.projectName,
                                            investigator = metadata.investigatorName,
                                            organization = metadata.organizationName,
                                            description = metadata.description
                                        ),
                                    )
                                } catch (exception: ApiError) {
                                    // The state stays unchanged when loading fails
                                }
                            }
                        }
                        onIntent<Intent> { intent ->
                            when (intent) {
                                Intent.ToggleCheckBox -> {
                                    // The button flag is set equal to the new checkbox value.
                                    // Starting from false, one toggle gives checked = true and
                                    // enabled = true, and a second toggle sets both back to false.
                                    val checked = !state().checkBoxChecked
                                    dispatch(
                                        state().copy(
                                            checkBoxChecked = checked,
                                            joinProjectButtonEnabled = checked
                                        )
                                    )
                                }

                                Intent.JoinProjectClick -> {
                                    launch {
                                        try {
                                            // The response is requested as Unit, so only success
                                            // or an ApiError matters here. The joined flag is
                                            // saved before the label is published, so listeners
                                            // reacting to ProjectJoined find it already stored.
                                            httpClient.request(Unit::class, ContractSignConfig)
                                            preference.setProjectJoined(true)
                                            publish(Label.ProjectJoined)
                                        } catch (exception: ApiError) {
                                            // Only an IdentifiableAPIError whose errorType is
                                            // "CONFLICT" leads to the joined path. Any other
                                            // ApiError ends the coroutine with no state change and
                                            // no label.
                                            if (exception is ApiError.IdentifiableAPIError &&
                                                exception.errorType == "CONFLICT"
                                            ) {
                                                // A conflict is treated as already joined
                                                preference.setProjectJoined(true)
                                                publish(Label.ProjectJoined)
                                            }
                                        }
                                    }
                                }

                                is Intent.ClickUrl -> {
                                    // The URL string is wrapped unchanged and handed to urlOpener,
                                    // and the state is not touched.
                                    urlOpener.openUrl(UrlInfo(intent.url))
                                }
                            }
                        }
                    },
                    reducer = KeepLatestReducer()
                ) {}
        }
    }
}
