package com.garmin.health

import android.util.Base64
import com.garmin.health.GenericAnalyticEventProto.GenericAnalyticEvent
import com.garmin.health.GenericAnalyticEventProto.GenericAnalyticEvents
import com.garmin.health.TimestampProto.Timestamp
import java.io.IOException
import repack.com.google.protobuf.ByteString

internal class NetworkHelper(
    baseUrl: String,
    clientName: String,
    clientVersion: String,
    clientGuid: String
) {
    /**
     * One client per helper, bound to baseUrl and built with an interceptor given the client name,
     * version and GUID.
     */
    private val api: UploadApi = iv.b0_2.a_2()
        .c(
            ClientHeadersInterceptor(
                clientName,
                clientVersion,
                clientGuid
            )
        ).f()
        .let { client ->
            ux.n_2.b_2()
                .d(baseUrl)
                .i(client)
                .e()
                .g(UploadApi::class.java)
        }

    @Throws(IOException::class)
    fun upload(request: GenericAnalyticEventRequest): Int {
        val genericAnalyticEventBuilder = GenericAnalyticEvents.newBuilder()

        // An empty event list still sends a request with no events.
        for (event in request.eventsList) {
            genericAnalyticEventBuilder.addEvents(GenericAnalyticEvent.newBuilder().apply {
                setEventType(event.eventName)
                setTimeStamp(
                    Timestamp.newBuilder()
                        .setResolution(4)
                        .setValue(event.getTimestampValue()).build()
                )

                // The payload is Base64 text. Malformed input makes Base64.decode throw
                // IllegalArgumentException, not IOException.
                setZippedPayload(ByteString.b(Base64.decode(event.payload, Base64.DEFAULT)))
            }.build())
        }
        return api.upload(genericAnalyticEventBuilder.build()).execute().b()
    }
}
