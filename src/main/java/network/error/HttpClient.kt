package network.error

import app.requestconfig.RequestConfig
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * The app's HTTP client (implemented by [PomeloKtorHttpClient]). The callers use several names for
 * the same two calls; each one forwards to [requestWithConfig] or [requestPageWithConfig].
 */
interface HttpClient {
    /** Emits when the session was rejected while refreshing the access token. */
    val onRefreshTokenFailed: Flow<Unit>

    fun clearAuth()

    suspend fun <T> requestWithConfig(responseClass: KClass<*>, config: RequestConfig<T>): T

    suspend fun <T> requestPageWithConfig(responseClass: KClass<*>, config: RequestConfig<T>): PomeloNetworkResponseBodyWithPage<T>

    suspend fun <T> request(resultType: KClass<*>, requestConfig: RequestConfig<T>): T =
        requestWithConfig(resultType, requestConfig)

    @Suppress("UNCHECKED_CAST")
    suspend fun <C : RequestConfig<*>, R> request(requestConfig: C): R =
        requestWithConfig(Any::class, requestConfig as RequestConfig<R>)

    suspend fun <T> requestWithPage(resultType: KClass<*>, requestConfig: RequestConfig<T>): PomeloNetworkResponseBodyWithPage<T> =
        requestPageWithConfig(resultType, requestConfig)

    suspend fun <T> fetch(resultType: KClass<*>, requestConfig: RequestConfig<T>): T = requestWithConfig(resultType, requestConfig)

    suspend fun <T> execute(resultType: KClass<*>, requestConfig: RequestConfig<T>): T = requestWithConfig(resultType, requestConfig)

    suspend fun <T> send(clazz: KClass<*>, config: RequestConfig<T>): T = requestWithConfig(clazz, config)

    suspend fun <T> sendWithPage(clazz: KClass<*>, config: RequestConfig<T>): PomeloNetworkResponseBodyWithPage<T> =
        requestPageWithConfig(clazz, config)

    fun clear() = clearAuth()

    fun observeTokenRefreshFailed(): Flow<Unit> = onRefreshTokenFailed
}

/** Failures of a request: the same errors as [ApiError]. */
typealias PomeloNetworkException = ApiError
