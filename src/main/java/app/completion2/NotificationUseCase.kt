/*
 * Connects a remote notification API to a local repository. Reads (observe, get one) go straight
 * to the repository. Syncing and marking a notification viewed call the HTTP client first, then
 * write the result into the repository. Syncing walks server pages from 0 and saves each page
 * before asking for the next one.
 */
package app.completion2

import app.dto.RemoteNotification
import app.model.Notification
import app.requestconfig.FetchNotificationListConfig
import app.requestconfig.SetNotificationViewDateConfig
import connectivity.ConnectivityStatusObserver
import kotlinx.datetime.Clock
import network.error.ApiError
import network.error.HttpClient
import network.error.PomeloNetworkResponseBodyWithPage
import repository.NotificationRepository

class NotificationUseCase(
    private val httpClient: HttpClient,
    private val notificationRepository: NotificationRepository,
    private val connectivityStatusObserver: ConnectivityStatusObserver
) {
    fun observeNotifications() = notificationRepository.observeNotifications()

    fun observeHasUnread() = notificationRepository.observeHasUnread()

    suspend fun getNotification(notificationId: String) = notificationRepository.getNotification(notificationId)

    suspend fun trySyncNotifications() {
        // Paging starts at 0 and stops when the server reports no next page. If a page fails, the
        // pages saved before it stay in the repository.
        var nextPage: Int? = 0
        try {
            while (nextPage != null) {
                nextPage = fetchAndSaveNotificationPage(nextPage)
            }
        } catch (e: ApiError) {
            // syncing stops at the first failed page
        }
    }

    /**
     * Returns pageInfo.next, which is the next page index or null on the last page.
     */
    private suspend fun fetchAndSaveNotificationPage(page: Int): Int? {
        val networkResponse: PomeloNetworkResponseBodyWithPage<List<RemoteNotification>> =
            httpClient.requestWithPage(
                resultType = List::class,
                requestConfig = FetchNotificationListConfig(page)
            )
        val notificationList = networkResponse.payload
        val pageInfo = networkResponse.pageInfo
        notificationRepository.saveNotifications(notificationList.map { Notification(it.id, it.title, it.content, it.createdAt, it.updatedAt, it.viewedDate) })
        return pageInfo.next
    }

    suspend fun setNotificationViewed(notificationId: String) {
        try {
            // The same instant goes to the server and to local storage, so both record the same
            // view time. The local mark runs only if the request did not throw.
            val viewAt = Clock.System.now()
            httpClient.request(
                resultType = Unit::class,
                requestConfig = SetNotificationViewDateConfig(notificationId, viewAt)
            )
            notificationRepository.markNotificationViewed(notificationId, viewAt)
        } catch (e: ApiError) {
            // API errors are swallowed here
        }
    }
}
