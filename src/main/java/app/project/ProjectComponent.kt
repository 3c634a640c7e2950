/*
 * Decompose component that wraps a project information store, exposes its state, and turns UI
 * events into store intents. The store lives in the instance keeper. Dismissal labels from the
 * store are collected and forwarded to the output callback.
 */
package app.project

import app.completion.asObservable
import app.completion.componentScope
import app.completion2.ProjectDescriptionUseCase
import app.util2.UrlOpener
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.ralvilin.components.project.ProjectInformationStore as NotificationDetailStore
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ProjectComponent(
    private val componentContext: ComponentContext,
    private val projectDescriptionUseCase: ProjectDescriptionUseCase,
    private val urlOpener: UrlOpener,
    private val mainContext: CoroutineContext = Dispatchers.Main.immediate,
    private val output: (Output) -> Unit,
) : ComponentContext by componentContext {

    sealed interface Output {
        object Dismissed : Output
    }

    /**
     * getStore runs this factory only when the instance keeper holds no store yet, so a retained
     * store survives recreation of the component.
     */
    private val store = instanceKeeper.getStore {
        NotificationDetailStore.create(
            storeFactory = DefaultStoreFactory(),
            projectDescriptionUseCase = projectDescriptionUseCase,
            urlOpener = urlOpener,
            mainContext = mainContext,
        )
    }

    val states = store.asObservable()

    private val scope = componentScope()

    init {
        // Collection starts at construction, so labels the store emits reach output for as long as
        // the component scope is active.
        store.labels
            .onEach { label ->
                when (label) {
                    NotificationDetailStore.Label.Dismissed -> output(Output.Dismissed)
                }
            }
            .launchIn(scope)
    }

    fun onBackClicked() {
        store.accept(NotificationDetailStore.Intent.BackClicked)
    }

    fun onUrlClicked(url: String) {
        store.accept(NotificationDetailStore.Intent.UrlClicked(url))
    }
}
