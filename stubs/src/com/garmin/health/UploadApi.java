package com.garmin.health;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Stand-in for the upload endpoint of the device maker's mobile analytics backend (an outside
 * service; its path is not in the tree). NetworkHelper builds the Retrofit client for it without
 * a converter, so the batch is encoded here and posted as protobuf bytes to the configured base
 * URL.
 */
public interface UploadApi {

    @POST(".")
    Call<ResponseBody> uploadEncoded(@Body RequestBody body);

    default Call<ResponseBody> upload(AnalyticEventsProto.GenericAnalyticEvents events) {
        return uploadEncoded(RequestBody.create(events.toByteArray(), MediaType.get("application/x-protobuf")));
    }
}
