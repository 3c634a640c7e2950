/*
 * Defines the contract for the notification detail store: one dismiss intent, one dismissed
 * output, and a State. The State holds raw title, content and date strings and builds styled text
 * specs and a dismiss button from them for display. The companion create function returns the
 * default implementation, which runs on the main immediate dispatcher unless another context is
 * passed in.
 */
package com.ralvilin.components.notifications

import app.completion2.NotificationUseCase
import vm.AppResources
import app.status.ButtonFactory
import app.status.DismissLabel
import app.status.FontStyle
import app.status.LabelIntentButtonSpec
import app.status.TextRole
import app.status.TextSpec
import app.util2.TextTokenizer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

interface NotificationDetailStore :
    Store<NotificationDetailStore.Intent, NotificationDetailStore.State, NotificationDetailStore.Output> {
    sealed interface Output {
        object DismissedOutput : Output
    }

    sealed interface Intent {
        object DismissIntent : Intent
    }

    data class State(
        val title: String = "",
        val content: String = "",
        val date: String = ""
    ) {
        /**
         * Built once for each State copy; it links DismissLabel to DismissIntent, and the store
         * turns that intent into DismissedOutput.
         */
        val button: LabelIntentButtonSpec<Intent> = ButtonFactory.labelIntentButton(DismissLabel, Intent.DismissIntent)

        /**
         * These custom getters create a new TextSpec on every read, unlike contentText, which is
         * computed only once when the State is constructed.
         */
        val titleText : TextSpec
            get() = TextSpec(title, FontStyle(AppResources.StringResources.primaryTextColor , AppResources.FontResources.titleFont, TextRole.Title))

        val dateText : TextSpec
            get() = TextSpec(date, FontStyle(AppResources.StringResources.secondaryTextColor , AppResources.FontResources.subheadlineFont, TextRole.Subheadline))

        /**
         * The content is tokenized once at construction, and each token becomes a child span in
         * the body style. This also happens for the initial State, whose content is empty.
         */
        val contentText = run {
            val bodyStyle = FontStyle(AppResources.StringResources.primaryTextColor , AppResources.FontResources.bodyFont, TextRole.Body)
            TextSpec(content, bodyStyle, children = TextTokenizer(content).tokenize().map { it.toSpan(bodyStyle) })
        }

        val color= AppResources.StringResources.textColor
    }


    companion object {
        fun create(
            storeFactory: StoreFactory,
            notificationUseCase: NotificationUseCase,
            id: String,
            mainContext: CoroutineContext = Dispatchers.Main.immediate
        ): NotificationDetailStore =
            DefaultNotificationDetailStore(
                storeFactory,
                mainContext,
                notificationUseCase,
                id
            )
    }
}
