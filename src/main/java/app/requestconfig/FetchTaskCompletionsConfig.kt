/*
 * Single shared config for fetching task completions. All RequestConfig members come from one
 * TaskCompletionsRequest, which is built once when the object is initialized.
 */
package app.requestconfig

import app.dto.RemoteTaskCompletion

object FetchTaskCompletionsConfig : RequestConfig<List<RemoteTaskCompletion>> by TaskCompletionsRequest(
    RequestConfig.RequestConfigBuilder().apply {
        path("v1/mobile/participant-task-completion-list-fetch")
        json()
        build()
    }
)
