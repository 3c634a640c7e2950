/*
 * Wraps a Ktor client for the backend. Each request built from a RequestConfig gets the base URL,
 * a JSON codec and a Base64 device header, and carries a bearer token when the config asks for
 * one. Tokens come from Preferences through a BearerAuthProvider. When the Auth plugin meets a
 * 401, the provider posts the refresh token, stores the new pair with expiry times, and the plugin
 * retries the call. The response validator turns error statuses into ApiError types. A refresh
 * rejected with 401 or 403 is pushed to onRefreshTokenFailed, and collecting that flow clears the
 * cached tokens.
 */
package network.error

import app.dto.RemoteAuthTokenInfo
import app.requestconfig.RefreshTokenConfig
import app.requestconfig.RequestConfig
import app.util2.AppConfig
import app.util2.Preferences
import app.util2.toBase64
import co.touchlab.kermit.Logger as KermitLogger
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import io.ktor.util.AttributeKey
import io.ktor.util.reflect.typeInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.plus
import kotlinx.serialization.json.Json
import kotlin.reflect.KClass

/**
 * HttpClient implementation using Ktor
 */
class PomeloKtorHttpClient(
    private val preference: Preferences,
    engine: HttpClientEngine,
    logger: Logger,
) : HttpClient {
    /**
     * Per-request flag read by sendWithoutRequestCallback. Both request builders here set it from
     * the config's isAuthenticated, so authenticated calls carry the token on the first try
     * instead of waiting for a 401.
     */
    private val attachAuthHeaderKey = AttributeKey<Boolean>("attachAuthHeader")

    /**
     * replay = 1 keeps a failure event for a collector that subscribes later. onRefreshTokenFailed
     * clears it once handled, so a new collector does not get the same failure again.
     */
    private val refreshFailedEvents = MutableSharedFlow<Unit>(replay = 1)

    /**
     * The clearing runs as a side effect of collection, so the provider's cached tokens are
     * dropped only while something collects this flow.
     */
    override val onRefreshTokenFailed: Flow<Unit> =
        refreshFailedEvents.onEach {
            authProvider.clearToken()
            refreshFailedEvents.resetReplayCache()
        }

    /**
     * refreshTokens returns the new pair, or null when there is no stored refresh token or the
     * refresh fails. Null makes the Auth plugin stop retrying the request.
     */
    private val authProvider =
        BearerAuthProvider(
            refreshTokens = {
                val refreshToken = preference.refreshToken ?: return@BearerAuthProvider null
                try {
                    KermitLogger.d("accessToken expired, trying to refresh with refreshToken...")
                    val refreshTokenConfig = RefreshTokenConfig(refreshToken)
                    // Uses the client handed to the refresh block, posting the stored refresh
                    // token with the current access token in the header.
                    val refreshTokenResponse =
                        client.request {
                            contentType(refreshTokenConfig.contentType)
                            url(refreshTokenConfig.path)
                            method = HttpMethod.Post
                            setBody(RefreshTokenConfig.Body(refreshTokenConfig.refreshToken))
                            attributes.put(attachAuthHeaderKey, refreshTokenConfig.isAuthenticated)
                            header("Authorization", "Bearer ${preference.accessToken}")
                            // Marks the call so the Auth plugin does not try to refresh again for
                            // this refresh request itself.
                            markAsRefreshTokenRequest()
                        }

                    val remoteResponse =
                        refreshTokenResponse.body<PomeloNetworkResponseBody<RemoteAuthTokenInfo>>().payload

                    // One timestamp serves as the base for both expiries, e.g.
                    // accessTokenExpiresInSeconds 3600 gives now plus one hour.
                    val now = Clock.System.now()
                    with(preference) {
                        setAccessToken(remoteResponse.accessToken)
                        setAccessTokenExpires(
                            now.plus(
                                remoteResponse.accessTokenExpiresInSeconds,
                                DateTimeUnit.SECOND,
                            ),
                        )
                        setRefreshToken(remoteResponse.refreshToken)
                        setRefreshTokenExpires(
                            now.plus(
                                remoteResponse.refreshTokenExpiresInSeconds,
                                DateTimeUnit.SECOND,
                            ),
                        )
                    }
                    KermitLogger.d("refresh accessToken success")
                    // These become the provider's cached tokens, and the plugin retries the failed
                    // request with the new access token.
                    BearerTokens(
                        remoteResponse.accessToken,
                        remoteResponse.refreshToken,
                    )
                } catch (throwable: Throwable) {
                    // Only a 401 or 403 StatusApiError, while the provider held tokens, counts as
                    // a rejected refresh. Other errors are only logged and still return null.
                    if (throwable is ApiError.StatusApiError &&
                        (
                            throwable.statusCode == HttpStatusCode.Unauthorized ||
                                throwable.statusCode == HttpStatusCode.Forbidden
                        ) &&
                        oldTokens != null
                    ) {
                        // Report a failed refresh only once per token pair
                        if (oldTokens?.accessToken != tokenInfo?.accessToken &&
                            oldTokens?.refreshToken != tokenInfo?.refreshToken
                        ) {
                            // Remembering the pair suppresses repeat events. For example, with (A,
                            // R) remembered, old tokens (A, R) emit nothing, while (B, S) emit
                            // once and become the remembered pair.
                            tokenInfo = oldTokens
                            refreshFailedEvents.tryEmit(Unit)
                        }
                    }
                    KermitLogger.e(throwable) {
                        "PomeloKtorHttpClient AuthProvider refresh token failed with error : ${throwable.message}"
                    }
                    null
                }
            },
            loadTokens = {
                val accessToken = preference.accessToken
                val refreshToken = preference.refreshToken
                if (accessToken != null && refreshToken != null) BearerTokens(accessToken, refreshToken) else null
            },
            sendWithoutRequestCallback = { it.attributes[attachAuthHeaderKey] },
            realm = null,
        )

    /**
     * Relative paths from configs resolve against this base URL. Plugins below apply to every
     * request, including the refresh call.
     */
    private val httpClient =
        io.ktor.client.HttpClient(engine) {
            // Relative config paths resolve against the backend's base URL (AppConfig.baseUrl).
            defaultRequest { url(AppConfig.baseUrl) }
            install(HttpTimeout) {
                // 60 000 ms, so a call still running after 60 seconds ends in
                // HttpRequestTimeoutException, which is handled below.
                requestTimeoutMillis = 60000
            }
            // Turns off Ktor's built-in status check, so the validator below is what raises errors
            // for 4xx and 5xx responses.
            expectSuccess = false
            install(ContentNegotiation) {
                json(
                    Json {
                        // ignoreUnknownKeys and isLenient accept extra or loosely formatted
                        // fields. explicitNulls = false decodes missing nullable fields as null
                        // and leaves nulls out when encoding. encodeDefaults = false leaves
                        // default-valued properties out of request bodies.
                        ignoreUnknownKeys = true
                        isLenient = true
                        explicitNulls = false
                        encodeDefaults = false
                    },
                )
            }
            install(Logging) {
                level = LogLevel.HEADERS
                this.logger = logger
                // LogLevel.HEADERS prints headers without bodies, and bearer tokens are masked in
                // the log output.
                sanitizeHeader { header -> header == HttpHeaders.Authorization }
            }
            HttpResponseValidator {
                // For example, a 404 whose body decodes into the error envelope becomes
                // IdentifiableAPIError carrying its type, description, hint and server error, plus
                // the status and response.
                validateResponse { httpResponse ->
                    if (httpResponse.status.value in 400..599) {
                        try {
                            val errorResponse =
                                httpResponse.body<PomeloNetworkResponseBody<PomeloNetworkErrorBody>>()
                            throw ApiError.IdentifiableAPIError(
                                errorResponse.payload.errorType,
                                errorResponse.payload.errorDescription,
                                errorResponse.payload.errorHint,
                                errorResponse.payload.serverError,
                                httpResponse.status,
                                httpResponse,
                            )
                        } catch (e: NoTransformationFoundException) {
                            // No converter matched the error body, so the failure carries only the
                            // raw response.
                            KermitLogger.e(e) { "http client cannot found error transformation for response: $httpResponse" }
                            throw ApiError.UnidentifiableAPIError(httpResponse)
                        }
                    }
                }
                // ApiError from the validator is rethrown unchanged, timeouts become an
                // IdentifiableAPIError with status 408, and anything else is wrapped in
                // UnknownRequestError.
                handleResponseExceptionWithRequest { cause, _ ->
                    if (cause is ApiError) throw cause
                    // For example, a request exceeding the 60-second limit surfaces as
                    // IdentifiableAPIError with type "network" and status 408.
                    if (cause is HttpRequestTimeoutException) {
                        val timeoutError =
                            ApiError.IdentifiableAPIError(
                                "network",
                                "server api timeout",
                                cause.message,
                                statusCode = HttpStatusCode.RequestTimeout,
                            )
                        KermitLogger.e(timeoutError) { "encounter api timeout" }
                        throw timeoutError
                    }
                    KermitLogger.e(cause) { "unknown api error occurred" }
                    throw UnknownRequestError(cause)
                }
            }
            install(Auth) {
                // This is the same provider instance that clearAuth and onRefreshTokenFailed
                // clear, so they act on the tokens this plugin attaches.
                providers.add(authProvider)
            }
        }

    // Tokens whose failed refresh has already been reported
    private var tokenInfo: BearerTokens? = null

    // Base64-encoded device description sent with every request
    private val deviceInfo =
        with(AppConfig) {
            """
            {
            "deviceType" : "${platform.deviceType}",
            "osVersion" : "$osVersion",
            "appVersion" : "$appVersion($buildNumber)"
            }
        """.trimIndent().toBase64()
        }

    /**
     * After clearing, the next authenticated request calls loadTokens and reads Preferences again.
     */
    override fun clearAuth() {
        authProvider.clearToken()
    }

    /**
     * Decodes the response body in one of three ways: as Unit, as the raw type, or unwrapped from
     * the payload envelope.
     */
    override suspend fun <T> requestWithConfig(
        responseClass: KClass<*>,
        config: RequestConfig<T>,
    ): T {
        val response = getResponseWithRequestConfig(config)
        // A Unit result ignores the body contents, whatever the config's body type.
        if (responseClass == Unit::class) {
            return response.body(typeInfo<Unit>())
        }
        // Raw responses decode straight into config.bodyType. Otherwise the body is decoded as the
        // envelope and only its payload is returned.
        return if (config.isRawResponse) {
            response.body(config.bodyType)
        } else {
            response.body<PomeloNetworkResponseBody<T>>(config.bodyType).payload
        }
    }

    override suspend fun <T> requestPageWithConfig(
        responseClass: KClass<*>,
        config: RequestConfig<T>,
    ): PomeloNetworkResponseBodyWithPage<T> {
        // Page responses are decoded whole into config.responseType, with no payload unwrapping,
        // so the caller gets the paging data too.
        val response = getResponseWithRequestConfig(config)
        return response.body(config.responseType)
    }

    /**
     * Builds every non-refresh request. The content type is set first so that setBody below is
     * serialized by ContentNegotiation in that format.
     */
    private suspend fun <T> getResponseWithRequestConfig(config: RequestConfig<T>): HttpResponse =
        httpClient.request {
            contentType(config.contentType)
            url(config.path)
            // Maps each of the config's four methods onto Ktor's HttpMethod.
            method =
                when (config.type) {
                    RequestConfig.HttpMethod.GET -> HttpMethod.Get
                    RequestConfig.HttpMethod.POST -> HttpMethod.Post
                    RequestConfig.HttpMethod.PATCH -> HttpMethod.Patch
                    RequestConfig.HttpMethod.DELETE -> HttpMethod.Delete
                }
            headers {
                // The device header goes on every request. Config headers are appended after it
                // and add values rather than replace them.
                append("X-Ralvilin-Mobile", deviceInfo)
                config.headers.entries.forEach { append(it.key, it.value) }
            }
            // Read back by the auth provider to decide whether the bearer token is sent up front.
            attributes.put(attachAuthHeaderKey, config.isAuthenticated)
            // Each param becomes a URL query parameter.
            config.params.forEach { (key, value) -> parameter(key, value) }
            // A null body sends no body at all, e.g. for GET requests.
            config.body?.let { setBody(it) }
        }
}
