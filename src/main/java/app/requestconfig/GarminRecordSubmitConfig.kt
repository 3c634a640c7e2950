/*
 * Describes an authenticated POST that uploads a list of RemoteGarminRecord entries. The list is
 * passed in directly or built by create, which converts raw log entries for a given task. At
 * construction a RequestConfigBuilder is configured and its fields are frozen into the nested
 * RecordSubmitSnapshot. Every overridden property then forwards to that snapshot. The request
 * expects no payload, so its type descriptors are built around Unit.
 */
package app.requestconfig

import app.dto.RemoteGarminRecord
import app.model.RawGarminLogData
import app.requestconfig.RequestConfig.HttpMethod
import app.requestconfig.RequestConfig.RequestConfigBuilder
import io.ktor.http.ContentType
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import network.error.PomeloNetworkResponseBody
import network.error.PomeloNetworkResponseBodyWithPage

data class GarminRecordSubmitConfig(
    val garminRecords: List<RemoteGarminRecord>
): RequestConfig<Unit> {
    /**
     * The whole list is set as a single body value, and an empty list is passed through as it is.
     */
    private val delegate: RequestConfig<Unit> = RecordSubmitSnapshot(RequestConfig.RequestConfigBuilder().apply {
        path("v2/mobile/participant-record-submit")
        post()
        withAuth()
        body(garminRecords)
        build()
    })

    override val path: String
        get() = delegate.path
    override val type: HttpMethod
        get() = delegate.type
    override val params: Map<String, Any>
        get() = delegate.params
    override val body: Any?
        get() = delegate.body
    override val bodyType: TypeInfo
        get() = delegate.bodyType
    override val responseType: TypeInfo
        get() = delegate.responseType
    override val headers: Map<String, String>
        get() = delegate.headers
    override val requiresAuth: Boolean
        get() = delegate.requiresAuth
    override val isMultipart: Boolean
        get() = delegate.isMultipart
    override val contentType: ContentType
        get() = delegate.contentType


    class RecordSubmitSnapshot(builder: RequestConfigBuilder): RequestConfig<Unit> {

        /**
         * Values are read from the builder once, here. Changing the builder afterwards does not
         * alter this config.
         */
        override val isMultipart: Boolean = builder.multipart
        override val bodyType: TypeInfo = if (isMultipart) typeInfo<Unit>() else typeInfo<PomeloNetworkResponseBody<Unit>>()
        override val responseType: TypeInfo = typeInfo<PomeloNetworkResponseBodyWithPage<Unit>>()
        override val type = builder.method ?: HttpMethod.GET
        /**
         * Throws IllegalStateException when the builder has no path. The outer class calls
         * path(...) before constructing this snapshot.
         */
        override val path = builder.path ?: throw IllegalStateException("should provide path")
        override val body: Any? = builder.body
        override val params: Map<String, Any> = builder.params ?: emptyMap()
        override val headers: Map<String, String> = builder.headers ?: emptyMap()
        override val requiresAuth: Boolean = builder.withAuth
        override val contentType: ContentType = builder.contentType
    }

    companion object {
        /**
         * Create [GarminRecordSubmitConfig] for a task collection
         * @param taskId the task collected
         * @param dataList the list of data collected
         */
        fun create(taskId: String, dataList: List<RawGarminLogData>): GarminRecordSubmitConfig {
            // Each raw entry is converted with the same taskId, so the result keeps the input's
            // order and length. For example, three log entries for task "t1" yield three records,
            // and an empty dataList yields a config whose body is an empty list.
            val recordList = dataList.map { it.buildDeviceTask(taskId) }
            return GarminRecordSubmitConfig(recordList)
        }
    }
}
