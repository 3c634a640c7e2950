/*
 * Turns a request's events into one protobuf batch and uploads it through a Retrofit UploadApi,
 * returning the HTTP status code. The OkHttp client is built once per instance with a
 * GarminHeadersInterceptor given the client name, version and GUID, and every upload goes through
 * it.
 */
package com.garmin.health

import android.util.Base64
import com.garmin.health.AnalyticEventsProto.GenericAnalyticEvent
import com.garmin.health.AnalyticEventsProto.GenericAnalyticEvents
import com.garmin.health.TimeStampProto.TimeStamp as Timestamp
import java.io.IOException
import com.google.protobuf.ByteString

internal class NetworkHelper(
    baseUrl: String,
    clientName: String,
    clientVersion: String,
    clientGuid: String
) {
    private val api: UploadApi = okhttp3.OkHttpClient.Builder()
        .addInterceptor(
            GarminHeadersInterceptor(
                clientName,
                clientVersion,
                clientGuid
            )
        ).build()
        .let { client ->
            retrofit2.Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .build()
                .create(UploadApi::class.java)
        }

    @Throws(IOException::class)
    fun upload(request: GenericAnalyticEventRequest): Int {
        // An empty events list still produces and sends a batch with no events.
        val genericAnalyticEventBuilder = GenericAnalyticEvents.newBuilder()

        for (event in request.events) {
            genericAnalyticEventBuilder.addEvents(GenericAnalyticEvent.newBuilder().apply {
                setEventType(event.eventType)
                setTimeStamp(
                    Timestamp.newBuilder()
                        .setResolution(4)
                        .setValue(event.timestamp).build()
                )

                // Each payload arrives as Base64 text; malformed input makes Base64.decode throw
                // IllegalArgumentException, which abandons the whole batch before anything is
                // sent.
                setZippedPayload(ByteString.copyFrom(Base64.decode(event.payload, Base64.DEFAULT)))
            }.build())
        }
        // execute() blocks the calling thread. Network failures surface as IOException, while HTTP
        // error statuses come back as the returned code, so callers must check it.
        return api.upload(genericAnalyticEventBuilder.build()).execute().code()
    }
}
