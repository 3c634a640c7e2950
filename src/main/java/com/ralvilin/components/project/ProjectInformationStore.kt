/*
 * Builds the project information store as an object that delegates every Store member to
 * storeFactory.create. The bootstrapper's single Unit action both dispatches the stored Metadata
 * and launches the sync. Each Metadata message goes to a reducer that maps its fields into a
 * brand-new State. The intents never touch the state: one opens a URL, and the other publishes the
 * Dismissed label, which whoever collects the labels acts on.
 */
package com.ralvilin.components.project

import app.completion2.ProjectDescriptionUseCase
import app.dto.FetchMetadataResponse
import app.status.ImageButtonSpec
import app.status.ImageButtonSpecFactory
import app.status.ProjectInfoItem
import app.status.TextSpec
import app.theme.Color
import app.util2.UrlInfo
import app.util2.UrlOpener
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.error.ApiError
import vm.AppResources

/**
 * The joined project's information (settings and project screens): the stored description at
 * once, then the one a fresh sync brings. A failed sync keeps the stored one.
 */
interface ProjectInformationStore :
    Store<ProjectInformationStore.Intent, ProjectInformationStore.State, ProjectInformationStore.Label> {

    /**
     * Holds empty strings and null optional fields until the first Metadata arrives. The reducer
     * builds a fresh State from each Metadata, so no field carries over from the previous one. For
     * example, with participantInstructions and contactDescription both null, infoGroups is
     * [Description], [Investigator, Organization] and an empty third list; the empty group is
     * kept, not dropped.
     */
    data class State(
        val name: String = "",
        val overview: String = "",
        val contactDescription: String? = null,
        val scientist: String = "",
        val organization: String = "",
        val participantInstructions: String? = null,
    ) {
        /**
         * These colours are read from AppResources on each access and are declared in the body, so
         * they take no part in the data class's equals, copy or component functions.
         */
        val backgroundColor: Color get() = AppResources.StringResources.backgroundColor
        val dividerColor: Color get() = AppResources.StringResources.dividerColor

        /** The toolbar's back button. */
        val toolbar: ImageButtonSpec get() = ImageButtonSpecFactory.create(AppResources.StringResources.backgroundColor)

        /** The project's name as the screen's heading. */
        val description: TextSpec get() = ProjectInfoItem.createItem(name, isTitle = true)

        /** The rows of the screen, in groups parted by dividers; the optional rows only when set. */
        val infoGroups: List<List<ProjectInfoItem>>
            get() = listOf(
                listOfNotNull(
                    ProjectInfoItem.Description(overview),
                    participantInstructions?.let { ProjectInfoItem.ParticipantInstructions(it) },
                ),
                listOf(
                    ProjectInfoItem.Investigator(scientist),
                    ProjectInfoItem.Organization(organization),
                ),
                listOfNotNull(contactDescription?.let { ProjectInfoItem.ContactDescription(it) }),
            )
    }

    /**
     * The screen's two inputs: a tapped link and the back button.
     */
    sealed interface Intent {
        data class UrlClicked(val url: String) : Intent
        data object BackClicked : Intent
    }

    /**
     * The only label; the store itself does no navigation.
     */
    sealed interface Label {
        data object Dismissed : Label
    }

    companion object {
        /**
         * mainContext defaults to Dispatchers.Main.immediate, and the launched sync runs in it.
         */
        fun create(
            storeFactory: StoreFactory,
            projectDescriptionUseCase: ProjectDescriptionUseCase,
            urlOpener: UrlOpener,
            mainContext: CoroutineContext = Dispatchers.Main.immediate,
        ): ProjectInformationStore = object : ProjectInformationStore,
            Store<Intent, State, Label> by storeFactory.create(
                name = "ProjectInformationStore",
                initialState = State(),
                bootstrapper = SimpleBootstrapper(Unit),
                executorFactory = coroutineExecutorFactory<Intent, Unit, State, FetchMetadataResponse.Metadata, Label>(mainContext) {
                    // When nothing is stored, getProjectDescription yields null and nothing is
                    // dispatched, so the defaults stay until a sync brings a description.
                    onAction<Unit> {
                        projectDescriptionUseCase.getProjectDescription()?.let(::dispatch)
                        // The sync runs in its own coroutine, so the stored description is
                        // dispatched first without waiting for the network.
                        launch {
                            try {
                                projectDescriptionUseCase.syncProjectDescription()
                                // The fresh value is read back from the use case after the sync
                                // rather than taken from the sync call. If that read is still
                                // null, nothing is dispatched.
                                projectDescriptionUseCase.getProjectDescription()?.let(::dispatch)
                            } catch (e: ApiError) {
                                // Offline or failed: the stored description stays.
                            } catch (e: ProjectDescriptionUseCase.SyncException) {
                                // Refused: the main page's own sync logs the participant out.
                            }
                        }
                    }
                    // The URL is passed unchanged inside UrlInfo, and the state is left as it is.
                    onIntent<Intent.UrlClicked> { urlOpener.open(UrlInfo(it.url)) }
                    // Back only publishes Dismissed; the screen closes only if a label collector
                    // reacts to it.
                    onIntent<Intent.BackClicked> { publish(Label.Dismissed) }
                },
                reducer = Reducer { metadata ->
                    State(
                        name = metadata.name,
                        overview = metadata.description,
                        contactDescription = metadata.contactDescription,
                        scientist = metadata.investigator,
                        organization = metadata.organization,
                        participantInstructions = metadata.participantInstructions,
                    )
                },
            ) {}
    }
}
