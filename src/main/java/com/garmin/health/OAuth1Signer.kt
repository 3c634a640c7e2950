package com.garmin.health

import androidx.annotation.VisibleForTesting
import oauth.signpost.OAuth
import oauth.signpost.basic.HttpURLConnectionRequestAdapter
import oauth.signpost.exception.OAuthMessageSignerException
import oauth.signpost.http.HttpParameters
import oauth.signpost.signature.HmacSha1MessageSigner
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URLEncoder
import java.util.Random

/**
 * Builds the "Authorization" header for an OAuth1 signed request.
 *
 * @receiver the connection to be signed, cannot be reused after signing
 * @param userToken the user's OAuth token
 * @param userSecret the user's OAuth secret
 * @param consumerKey the partner consumer key
 * @param consumerSecret the partner consumer secret
 * @param timestamp seconds since January 1, 1970 for an OAuth signed request
 * @param nonce the nonce value for an OAuth signed request
 * @param queryParams additional query parameters for the request's signature. For instance,
 *        ```
 *        "uploadStartTimeInSeconds=1438967516&uploadEndTimeInSeconds=1439053916"
 *        ```
 * @return the Authorization HTTP header
 */
@VisibleForTesting
@JvmOverloads
@Throws(OAuthMessageSignerException::class, UnsupportedEncodingException::class)
fun HttpURLConnection.buildAuthorizationHeader(userToken: String, userSecret: String,
                             consumerKey: String, consumerSecret: String, timestamp: Long,
                             nonce: Long, queryParams: String? = null): String
{
    // Token secret and consumer secret together form the HMAC-SHA1 key, so both must be set before
    // sign is called.
    val signer = HmacSha1MessageSigner().apply {
        setTokenSecret(userSecret)
        setConsumerSecret(consumerSecret)
    }

    val queryParameters = HttpParameters().apply {
        // Parameters already in the connection URL's query are decoded, then re-encoded as they
        // are stored, so they join the signature base string in one consistent encoding.
        this@buildAuthorizationHeader.url.query?.let { query ->
            putAll(OAuth.decodeForm(query), true)
        }

        // These pairs are stored without encoding, so callers must pass them already
        // percent-encoded. They must also be the same parameters the request sends, or the
        // signature will not verify.
        queryParams?.also { params ->
            params.split("&").forEach { paramPair ->
                val keyValue = paramPair.split('=').toTypedArray()
                // Every pair needs an '='; a bare key makes keyValue[1] throw. Only the text up to
                // a second '=' is kept.
                put(keyValue[0], keyValue[1], false)
            }
        }

        // The oauth_* values are signed here and repeated in the header below, so both places must
        // carry identical values.
        put("oauth_consumer_key", consumerKey, true)
        put("oauth_signature_method", signer.signatureMethod, true)
        put("oauth_timestamp", timestamp.toString(), true)
        put("oauth_nonce", nonce.toString(), true)
        put("oauth_version", "1.0", true)
        put("oauth_token", userToken, true)
    }

    // The base string is built from the connection's method and URL plus the parameters above, so
    // the URL must not change after signing.
    val signedHeader = StringBuilder(signer.sign(HttpURLConnectionRequestAdapter(this), queryParameters))
    // The Base64 signature can contain '+', '/' and '=', so it is URL-encoded before it is quoted
    // into the header.
    return URLEncoder.encode(signedHeader.toString(), "UTF-8").run {
        "OAuth " +
                "oauth_token=\"$userToken\"," +
                "oauth_consumer_key=\"$consumerKey\"," +
                "oauth_version=\"1.0\"," +
                "oauth_signature_method=\"${signer.signatureMethod}\"," +
                "oauth_timestamp=\"$timestamp\"," +
                "oauth_nonce=\"$nonce\"," +
                "oauth_signature=\"$this\""
    }
}

/**
 * Adds the "Authorization" header to a request.
 *
 * @receiver the connection to be signed, cannot be reused after signing
 * @param userToken the user's OAuth token
 * @param userSecret the user's OAuth secret
 * @param consumerKey the partner consumer key
 * @param consumerSecret the partner consumer secret
 * @param queryParams additional query parameters for the request's signature. For instance,
 *        ```
 *        "uploadStartTimeInSeconds=1438967516&uploadEndTimeInSeconds=1439053916"
 *        ```
 * @return the modified connection with the headers added
 */
@JvmOverloads
@Throws(OAuthMessageSignerException::class, UnsupportedEncodingException::class)
internal fun HttpURLConnection.addAuthorizationHeader(userToken: String, userSecret: String,
                           consumerKey: String, consumerSecret: String, queryParams: String? = null
): HttpURLConnection {
    // The timestamp is in seconds, e.g. 1438967516000 ms / 1000 = 1438967516. The nonce can be
    // negative, and its '-' is kept.
    val authHeader = buildAuthorizationHeader(userToken, userSecret, consumerKey, consumerSecret,
            System.currentTimeMillis() / 1000, Random().nextLong(), queryParams)
    // Appends rather than replaces, so signing the same connection twice sends two Authorization
    // headers.
    addRequestProperty("Authorization", authHeader)
    return this
}

/**
 * @receiver the connection to be signed; cannot be reused after signing
 * @param credential the [OAuth1Credential] object holding the consumer and user credentials
 * @param queryParams the additional query parameter for the request's signing. For instance,
 *        ```
 *        "uploadStartTimeInSeconds=1438967516&uploadEndTimeInSeconds=1439053916"
 *        ```
 * @return the connection with added Authorization header
 */
@JvmOverloads
@Throws(OAuthMessageSignerException::class, UnsupportedEncodingException::class)
fun HttpURLConnection.signRequest(
    credential: OAuth1Credential,
    queryParams: String? = null
): HttpURLConnection =
    addAuthorizationHeader(
        userToken = credential.userToken,
        userSecret = credential.userSecret,
        consumerKey = credential.consumerKey,
        consumerSecret = credential.consumerSecret,
        queryParams = queryParams
    )
