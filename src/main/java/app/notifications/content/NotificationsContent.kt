/*
 * Shows a notifications screen that follows a navigation child stack: a Detail child gets its own
 * detail content, and an Empty child gets a list built from the parent component's state. The list
 * reads that state through subscribeAsState, so a change to the title, empty message, colours or
 * notifications recomposes it. System back and the toolbar both call close. Tapping a row passes
 * that row's notification id to selectNotification, and a private item composable draws each row
 * with the offset and border the list gives it.
 */
package app.notifications.content

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.PomeloToolbar
import app.ui.TextFromSpec
import app.ui.toComposeColor
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ralvilin.components.notifications.NotificationsComponent
import com.ralvilin.components.notifications.NotificationsStore

@Composable
fun NotificationsContent(notificationsComponent: NotificationsComponent) {
    // Children renders only the active entry of the stack, so the list is visible only while Empty
    // is the active child.
    Children(notificationsComponent.childStack) {
        when (val instance = it.instance) {
            is NotificationsComponent.PresentationChild.Detail -> NotificationDetailContent(
                instance.component
            )

            // Empty carries no component of its own, so the list is built from the parent
            // component passed in.
            NotificationsComponent.PresentationChild.Empty -> MainContent(notificationsComponent)
        }
    }
}

@Composable
private fun MainContent(component: NotificationsComponent) {
    val state by component.state.subscribeAsState()
    // While the list is in composition, the system back press goes to close, the same action as
    // the toolbar's.
    BackHandler(onBack = component::close)
    Column(
        modifier = Modifier
            .background(state.backgroundColor.toComposeColor())
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PomeloToolbar(state.toolbar, component::close)
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            LazyColumn(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .padding(horizontal = 16.dp)
            ) {
                // Content types: 0 for the title block, 1 for notification rows
                item(key = "title", contentType = 0) {
                    Column(
                        modifier = Modifier.padding(bottom = 18.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        TextFromSpec(state.title)
                        state.emptyMessage?.let { TextFromSpec(it) }
                    }
                }
                // Rows are keyed by notificationId, so LazyColumn keeps each row's state across
                // list updates; keys must be unique, and a duplicate id makes LazyColumn throw.
                items(state.notifications.size, key = {
                    state.notifications[it].notificationId
                }, contentType = { 1 }) {
                    // The index is also the upward offset: the row at index 2 moves up 2dp. Offset
                    // moves only where a row is drawn, not the space it takes, so the gap left
                    // below the last row grows by 1dp per row.
                    val notification = state.notifications[it]
                    // Each row is shifted up 1dp per row above it so it overlaps the bottom border
                    // of the row above. Adjacent borders then draw as a single 1dp line instead of
                    // a doubled 2dp one.
                    NotificationsNotificationItemContent(
                        notification,
                        modifier = Modifier
                            .offset(y = (-it).dp)
                            .border(
                                1.dp,
                                color = state.borderColor.toComposeColor(),
                            ),
                        onClick = component::selectNotification
                    )
                }
            }
        }
    }
}

@Composable
private fun NotificationsNotificationItemContent(
    notification: NotificationsStore.State.Notification,
    modifier: Modifier = Modifier,
    onClick: (String) -> Unit
) {
    // The caller's offset and border are applied before fillMaxWidth and background, so the
    // background fills the whole area inside the border, including the 16dp padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(notification.backgroundColor.toComposeColor())
            .padding(16.dp)
            .clickable {
                // Only the id is passed up, which matches the (String) -> Unit callback the list
                // wires to selectNotification.
                onClick.invoke(notification.notificationId)
            },
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // As the only weighted child, this row takes all the width left after the date label
            // is measured, so a long title is ellipsized rather than pushing the date off the row.
            Row(
                modifier = Modifier.weight(0.9f),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null contentDescription leaves the icon out of accessibility descriptions and
                // treats it as decorative.
                Image(
                    painter = painterResource(id = notification.iconResource.drawableResId),
                    contentDescription = null,
                )
                TextFromSpec(notification.titleText, overflow = TextOverflow.Ellipsis, maxLines = 1)
            }
            TextFromSpec(notification.dateLabel, maxLines = 1)
        }
        // The body is limited to three lines and ends in an ellipsis if it is longer.
        TextFromSpec(notification.contentText, overflow = TextOverflow.Ellipsis, maxLines = 3)
    }
}
