/*
 * Builds one notification list request per page. Each instance puts its page into the serialized
 * body and passes every RequestConfig member through to a NotificationListRequest.
 */
package app.requestconfig

import app.dto.RemoteNotification

class FetchNotificationListConfig(val page: Int) : RequestConfig<List<RemoteNotification>> by NotificationListRequest(
    RequestConfig.RequestConfigBuilder().apply {
        path("v1/mobile/participant-notification-list-fetch")
        json()
        body(FetchNotificationListBody(page = page))
        build()
    }
)
