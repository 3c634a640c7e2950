/*
 * Owns a notifications list store and a child stack whose active child is either Empty or a Detail
 * for one notification id. A click becomes a ClickNotification intent, and the store answers with
 * a ShowDetail label, which brings a Detail configuration to the front. A Dismissed output from
 * that detail resets the stack to just Empty. hasChildren is true while a detail is active, and
 * close calls the callback passed in at construction.
 */
package com.ralvilin.components.notifications

import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.bringToFront
import com.arkivanov.decompose.router.stack.replaceAll
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import app.completion.asObservable
import app.completion.componentScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.Serializable
import navigation.ParentComponent
import app.completion2.NotificationUseCase

class NotificationsComponent(
    componentContext: ComponentContext,
    private val notificationUseCase: NotificationUseCase,
    output: () -> Unit,
): ComponentContext by componentContext, ParentComponent {
    private val closeCallback: () -> Unit = output

    sealed interface PresentationChild {
        /**
         * Configurations are Serializable so the child stack can be saved and restored; Detail keeps
         * only the id, and its component is rebuilt from it by the factory.
         */
        @Serializable
        sealed interface Configuration

        object Empty : PresentationChild {
            @Serializable
            object Configuration : PresentationChild.Configuration
        }

        data class Detail(
            val component: NotificationDetailComponent,
        ) : PresentationChild {
            @Serializable
            data class Configuration(
                val id: String,
            ) : PresentationChild.Configuration
        }
    }

    private val scope = componentScope()

    /**
     * This navigation is the only source of stack commands, and childStack applies each command as
     * it is issued.
     */
    private val router = StackNavigation<PresentationChild.Configuration>()

    private fun handleNotificationDetailOutput(output: NotificationDetailComponent.Output) {
        // replaceAll removes every entry rather than popping one, so after a dismissal the stack
        // is exactly [Empty] even if several details were opened.
        if (output == NotificationDetailComponent.Output.Dismissed) router.replaceAll(
            PresentationChild.Empty.Configuration,
        )
    }

    /**
     * childStack calls this for each configuration it must instantiate, including after state
     * restore, and hands each Detail its own child context.
     */
    private fun presentationChildFactory(
        configuration: PresentationChild.Configuration,
        componentContext: ComponentContext,
    ): PresentationChild =
        when (configuration) {
            is PresentationChild.Detail.Configuration -> {
                PresentationChild.Detail(
                    NotificationDetailComponent(
                        componentContext = componentContext,
                        notificationId = configuration.id,
                        notificationUseCase = notificationUseCase,
                        output = ::handleNotificationDetailOutput,
                    )
                )
            }
            // Because Configuration is sealed, this when needs no else branch.
            PresentationChild.Empty.Configuration -> PresentationChild.Empty
        }

    /**
     * With handleBackButton set, back pops the active child while more than one entry exists, e.g.
     * [Empty, Detail(a)] goes back to [Empty].
     */
    val childStack = childStack(
        source = router,
        serializer = PresentationChild.Configuration.serializer(),
        initialConfiguration = PresentationChild.Empty.Configuration,
        key = "PresentationRouter",
        handleBackButton = true,
        childFactory = ::presentationChildFactory,
    )
    /**
     * For example, it is false for the initial [Empty] and becomes true once Detail(a) is on top.
     */
    override val hasChildren: Value<Boolean> = childStack.map { it.active.instance !is PresentationChild.Empty }


    private val store = instanceKeeper.getStore {
        NotificationsStore(
            storeFactory = DefaultStoreFactory(),
            notificationUseCase = notificationUseCase,
        )
    }
    val state = store.asObservable()

    fun close() = closeCallback()

    init {
        store.labels
            .onEach { label ->
                when (label) {
                    is NotificationsStore.Label.ShowDetail -> {
                        // bringToFront compares configurations by data-class equality on id. From
                        // [Empty, Detail(a)], ShowDetail(b) gives [Empty, Detail(a), Detail(b)],
                        // and a later ShowDetail(a) moves a to the top instead of adding a copy.
                        router.bringToFront(PresentationChild.Detail.Configuration(label.notificationId))
                    }
                }
            }
            .launchIn(scope)
    }

    fun selectNotification(id: String) =
        store.accept(NotificationsStore.Intent.ClickNotification(id))

    /**
     * This only sends Refresh to the list store, and the stack itself changes only when the detail
     * emits Dismissed.
     */
    fun closeDetail() =
        store.accept(NotificationsStore.Intent.Refresh)
}
