/*
 * Runs the notifications screen as an MVIKotlin store. At startup it starts a sync and keeps
 * collecting the use case's notification flow. Each emitted list is mapped into UI items and
 * dispatched as a whole new State. Intents either start another sync or emit a navigation label,
 * so the UI changes only through the observed flow. State and its items also carry ready-made text
 * styles, colors and icons, and each item's read flag decides its styling.
 */
package com.ralvilin.components.notifications

import app.theme.Color
import app.completion.KeepLatestReducer
import app.completion2.NotificationUseCase
import vm.AppResources
import app.status.FontStyle
import app.status.ImageButtonSpec
import app.status.ImageButtonSpecFactory
import app.status.TextRole
import app.status.TextSpec
import app.util2.formatMonthDay
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import dev.icerock.moko.resources.ImageResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

interface NotificationsStore : Store<NotificationsStore.Intent, NotificationsStore.State, NotificationsStore.Label> {

    sealed interface Intent {
        /**
         * The id is the domain notification id, set by the executor when it maps each item, so the
         * UI can send it back as it is.
         */
        data class ClickNotification(val id: String) : Intent

        // 새로고침
        object Refresh : Intent
    }

    // State
    data class State(
        val notifications: List<Notification> = emptyList()
    ) {

        /**
         * These are body properties, not constructor parameters, so they are left out of equals,
         * hashCode and copy. Two States with the same list compare equal no matter what these
         * hold.
         */
        val title = TextSpec(
            text = "Notifications",
            style = FontStyle(color = AppResources.StringResources.textPrimary, font = AppResources.FontResources.bold, role = TextRole.Title)
        )
        val accentColor: Color = AppResources.StringResources.accent
        val borderColor: Color = AppResources.StringResources.divider
        val backgroundColor: Color = AppResources.StringResources.backgroundColor

        // 빈 목록일 때 메시지
        val emptyMessage: TextSpec?
            get() = if (notifications.isEmpty()) {
                // The getter builds a new TextSpec on every read. It returns null as soon as the
                // list has at least one item, so a null check is enough to hide the message.
                TextSpec(
                    text = "Currently, there are no notifications. When a notification occurs, it will show up here.",
                    style = FontStyle(color = AppResources.StringResources.textPrimary, font = AppResources.FontResources.regular, role = TextRole.Title3)
                )
            } else null

        val toolbar: ImageButtonSpec = ImageButtonSpecFactory.create(AppResources.StringResources.readIndicator)

        // 개별 알림 아이템 (UI 모델)
        data class Notification(
            val notificationId: String,
            val title: String,
            val content: String,
            val date: String,
            val read: Boolean,
            val intent: Intent // 클릭 시 수행할 동작
        ) {
            // UI 스타일링 로직 캡슐화
            val titleText: TextSpec = TextSpec(
                text = title,
                style = FontStyle(
                    color = AppResources.StringResources.textPrimary,
                    font = if (read) AppResources.FontResources.regular else AppResources.FontResources.bold,
                    role = TextRole.Headline
                )
            )

            // The date text comes already formatted by formatMonthDay in the executor, so this
            // only applies the secondary styling.
            val dateLabel: TextSpec = TextSpec(
                text = date,
                style = FontStyle(color = AppResources.StringResources.textSecondary, font = AppResources.FontResources.secondary, role = TextRole.Subheadline)
            )

            val contentText: TextSpec = TextSpec(
                text = content,
                style = FontStyle(color = AppResources.StringResources.textPrimary, font = AppResources.FontResources.regular, role = TextRole.Subheadline)
            )

            // This is computed on each access from read, unlike titleText, which is fixed when the
            // item is built. Both give the same result because read never changes on an instance.
            val backgroundColor: Color
                get() = if (read) AppResources.StringResources.readIndicator else AppResources.StringResources.unreadIndicator

            val iconResource: ImageResource
                get() = if (read) AppResources.ImageResources.notificationRead else AppResources.ImageResources.notificationUnread
        }
    }

    // Label
    sealed interface Label {
        data class ShowDetail(val notificationId: String) : Label
    }

    companion object {
        /**
         * The default mainContext runs executor code right away when already on the main thread,
         * instead of posting it to the main queue.
         */
        operator fun invoke(
            storeFactory: StoreFactory,
            notificationUseCase: NotificationUseCase,
            mainContext: CoroutineContext = Dispatchers.Main.immediate
        ): NotificationsStore = NotificationsStoreImpl(
            storeFactory = storeFactory,
            mainContext = mainContext,
            notificationUseCase = notificationUseCase
        )

        /**
         * SimpleBootstrapper(Unit) sends a single Unit action when the store starts, which is what
         * makes onAction<Unit> start the sync and the observation.
         */
        private class NotificationsStoreImpl(
            storeFactory: StoreFactory,
            mainContext: CoroutineContext,
            notificationUseCase: NotificationUseCase
        ) : NotificationsStore, Store<Intent, State, Label> by storeFactory.create(
            name = "NotificationStore",
            initialState = State(),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = coroutineExecutorFactory<Intent, Unit, State, State, Label>(mainContext) {
                // 1. 데이터 로딩 및 관찰
                onAction<Unit> {
                    // 최신 데이터 동기화 시도
                    launch { notificationUseCase.trySyncNotifications() }

                    // 알림 목록 관찰 -> UI State 변환
                    notificationUseCase.observeNotifications()
                        .onEach { list ->
                            val uiItems = list.map {
                                // read is true only when viewedDate is set. For example, an item
                                // with viewedDate null gets read = false, so it shows a bold
                                // title, the unread color and the unread icon.
                                State.Notification(
                                    notificationId = it.id,
                                    title = it.title,
                                    content = it.content,
                                    date = it.createdAt.formatMonthDay(),
                                    read = it.viewedDate != null, // 조회 날짜가 없으면 안읽음
                                    intent = Intent.ClickNotification(it.id)
                                )
                            }
                            // state() is read when each list arrives, and the list replaces the
                            // old one completely. Items missing from the new emission disappear
                            // from the UI.
                            dispatch(state().copy(notifications = uiItems))
                        }
                        .launchIn(this)
                }

                // 2. 인텐트 처리
                onIntent<Intent> { intent ->
                    when (intent) {
                        // The sync result is not used here. Any new data reaches State only
                        // through the flow observed at startup, and this job is not cancelled when
                        // a second Refresh arrives.
                        Intent.Refresh -> launch { notificationUseCase.trySyncNotifications() }
                        is Intent.ClickNotification -> {
                            // 상세 화면으로 이동 라벨 방출
                            publish(Label.ShowDetail(intent.id))
                        }
                    }
                }
            },
            reducer = KeepLatestReducer()
        ) {}
    }
}
