/*
 * Configures a POST that sends a list of stream records as the request body, delegating
 * RequestConfig to a block that also calls authorize().
 */
package app.requestconfig

import app.dto.RemoteStreamRecord

data class StreamRecordSubmitConfig(val streamRecords: List<RemoteStreamRecord>) :
    RequestConfig<Unit> by RequestConfig.invoke<Unit>({
        path("v2/mobile/participant-record-submit")
        post()
        body(streamRecords)
        authorize()
    }) {

    companion object {
        /**
         * Only forwards the list to the constructor.
         */
        fun create(dataList: List<RemoteStreamRecord>): StreamRecordSubmitConfig {
            return StreamRecordSubmitConfig(dataList)
        }
    }
}
