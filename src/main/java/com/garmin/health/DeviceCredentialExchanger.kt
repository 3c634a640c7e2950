/*
 * Obtains an OAuth1 credential for one device from the OAuth service of the given environment's
 * host. The constructor checks that a signed-in customer credential is present. fetchCredentials
 * then picks one of two HTTP calls: a form POST that exchanges an OAuth2 bearer token, or a
 * request signed with an OAuth1 credential. Both read a JSON array from the response and pass it
 * to parseCredentials, which selects the entry for the configured consumer type. Each connection
 * is closed in a finally block.
 */
package com.garmin.health

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.InvalidParameterException
import org.json.JSONArray

class DeviceCredentialExchanger(
    private val deviceUnitId: Long,
    private val deviceConsumerType: DeviceConsumerType = DeviceConsumerType.DEVICE,
    private val connectEnvironment: ServerEnvironment,
    private val signedInCustomerOAuth2DIBearerToken: String? = null,
    private val signedInCustomerOAuth1GCCredential: OAuth1Credential? = null,
    private val applicationKey: String? = null,
) {

    companion object {
        /**
         * The constant names are compared verbatim with the response's deviceConsumerType strings,
         * so renaming a constant changes which entry matches.
         */
        enum class DeviceConsumerType {
            CIQ,
            DEVICE,
        }
    }

    init {
        // A blank bearer token counts as missing, so at least one usable credential is required.
        // The OAuth1 path also needs applicationKey because it forms the last segment of that
        // request's URL.
        if (signedInCustomerOAuth2DIBearerToken.isNullOrBlank() && signedInCustomerOAuth1GCCredential == null) {
            throw InvalidParameterException("must provide either 'signedInCustomerOAuth2DIBearerToken' or 'signedInCustomerOAuth1GCCredential'")
        }
        if (signedInCustomerOAuth1GCCredential != null && applicationKey.isNullOrBlank()) {
            throw InvalidParameterException("must provide 'applicationKey' with 'signedInCustomerOAuth1GCCredential'")
        }
    }

    /**
     * When both credentials are supplied, the non-blank bearer token wins and the OAuth1
     * credential and applicationKey go unused.
     */
    fun fetchCredentials(): OAuth1Credential {
        return if (!signedInCustomerOAuth2DIBearerToken.isNullOrBlank()) {
            exchangeDeviceToken()
        } else {
            fetchDeviceToken()
        }
    }

    private fun parseCredentials(url: String, arr: JSONArray): OAuth1Credential {
        // Returns the first entry whose type matches and ignores any later match. getString and
        // getJSONObject throw JSONException when a field is missing, while the four token fields
        // fall back to empty strings. The user token fills userToken and userSecret, and the
        // consumer token fills consumerKey and consumerSecret.
        for (i in 0 until arr.length()) {
            val currEntry = arr.getJSONObject(i)
            val currDeviceConsumerType = currEntry.getString("deviceConsumerType")
            if (currDeviceConsumerType == deviceConsumerType.name) {
                val obj = currEntry.getJSONObject("deviceConsumerTokenDto")
                val objUser = currEntry.getJSONObject("userTokenDto")
                return OAuth1Credential(
                    userToken = objUser.optString("token", ""),
                    userSecret = objUser.optString("secret", ""),
                    consumerKey = obj.optString("token", ""),
                    consumerSecret = obj.optString("secret", ""),
                )
            }
        }
        throw(Exception("[$url]'s response JSON did not contain deviceConsumerType '${deviceConsumerType.name}' for deviceUnitID ${deviceUnitId}"))
    }

    /**
     * Errors from disconnect are ignored, so cleanup in finally cannot replace an exception thrown
     * by the request itself.
     */
    private fun disconnectQuietly(connection: HttpURLConnection?) {
        connection?.let {
            try {
                it.disconnect()
            } catch (_: Exception) {
            }
        }
    }

    private fun fetchDeviceToken(): OAuth1Credential {
        var connection: HttpURLConnection? = null
        val url = "https://${connectEnvironment.hostName}/oauth-service/oauth/tokens/device/${applicationKey}"
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.useCaches = false
            // This path runs only when the bearer token is null or blank, and init then requires the OAuth1
            // credential to be non-null.
            connection.signRequest(signedInCustomerOAuth1GCCredential!!)
            // Reading responseCode sends the request. Any status other than 200 becomes
            // HttpRequestFailedException carrying that status.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw HttpRequestFailedException(
                    url = url,
                    statusCode = connection.responseCode,
                    errorMessage = "$url -> ${connection.responseCode}, deviceUnitID:$deviceUnitId, applicationKey:$applicationKey",
                )
            }
            // The whole body is decoded as UTF-8 and must be a JSON array, or JSONArray throws.
            val responseTxt = connection.inputStream.readBytes().toString(Charsets.UTF_8)
            val arr = JSONArray(responseTxt)
            return parseCredentials(url, arr)
        } finally {
            disconnectQuietly(connection)
        }
    }

    private fun exchangeDeviceToken(): OAuth1Credential {
        var connection: HttpURLConnection? = null
        val url = "https://${connectEnvironment.hostName}/oauth-service/oauth/exchange/device/1.0"
        try {
            // The body is a single form field; for deviceUnitId 12345 it is device_id=12345.
            val post = (
                URLEncoder.encode("device_id", "UTF-8") + "=" +
                    URLEncoder.encode("$deviceUnitId", "UTF-8")
                ).toByteArray()
            connection = URL(url).openConnection() as HttpURLConnection

            // specify request parameters
            connection.requestMethod = "POST"
            connection.useCaches = false
            connection.doOutput = true
            connection.setRequestProperty("Authorization", "Bearer $signedInCustomerOAuth2DIBearerToken")
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
            // Setting the exact byte length before connect streams the body without buffering and
            // fixes the Content-Length.
            connection.setFixedLengthStreamingMode(post.size)
            // send request
            connection.connect()
            // use closes the output stream after the write, completing the body before
            // responseCode reads the reply.
            connection.outputStream.use { outputStream -> outputStream.write(post) }

            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw HttpRequestFailedException(
                    url = url,
                    statusCode = connection.responseCode,
                    errorMessage = "$url -> ${connection.responseCode}, deviceUnitID:$deviceUnitId",
                )
            }
            val responseTxt = connection.inputStream.readBytes().toString(Charsets.UTF_8)
            val arr = JSONArray(responseTxt)
            return parseCredentials(url, arr)
        } finally {
            disconnectQuietly(connection)
        }
    }
}
