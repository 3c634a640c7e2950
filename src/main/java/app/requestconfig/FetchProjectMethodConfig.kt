/*
 * Single shared config for the project method fetch. It passes every RequestConfig member through
 * to one ProjectMethodRequest, which is built from a builder with no body when the object is first
 * initialized.
 */
package app.requestconfig

import app.dto.RemoteProjectMethod

object FetchProjectMethodConfig :
        RequestConfig<RemoteProjectMethod> by
        ProjectMethodRequest(
                RequestConfig.RequestConfigBuilder().apply {
                        path("v1/mobile/participant-project-method-fetch")
                        json()
                        build()
                }
        )
