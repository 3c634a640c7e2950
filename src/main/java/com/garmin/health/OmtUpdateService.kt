package com.garmin.health

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Firmware update check of the OMT server, posted to the base URL OmtClient builds (which ends in
 * the device-software path).
 */
internal interface OmtUpdateService {
    @POST(".")
    fun fetchUpdates(
        @Header("Accept") accept: String,
        @Header("X-Client-Name") clientName: String,
        @Header("X-App-Version") appVersion: String,
        @Header("X-Platform") platform: String,
        @Header("X-OS-Version") osVersion: String,
        @Header("X-OS-Build") osBuild: String,
        @Body body: RequestBody
    ): Call<ResponseBody>
}
