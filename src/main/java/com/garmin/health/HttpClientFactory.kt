package com.garmin.health

import android.content.Context
import android.text.TextUtils
import com.garmin.android.lib.networking.connectivity.NetworkConnectivityMonitor
import java.util.concurrent.TimeUnit
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * Builds [OkHttpClient] with standard HTTP interceptors
 * using a builder API. Configure connectivity, authentication,
 * timeouts, DNS resolution, and logging before calling [buildClient].
 */
public class HttpClientFactory(
    context: Context,
    private var clientIdentifier: Int = -1,
    private var libName: String? = null,
    private var libVersion: String? = null,
    private var connectTimeout: Long = 30000L,
    private var readTimeout: Long = 60000L,
    private var writeTimeout: Long = 60000L,
    private var authEnabled: Boolean = true,
    private var appInfoEnabled: Boolean = true,
    private var signingEnabled: Boolean = true,
    private var mediaType: String? = "application/json",
    private var connectivityMonitor: NetworkConnectivityMonitor? = null,
    private var monitorEnabled: Boolean = false,
    private var logger: ((String) -> Unit)? = null,
    private var dns: Dns? = DnsResolver(),
    private var userToken: String? = null,
    private var userSecret: String? = null,
    private var consumerKey: String? = null,
    private var consumerSecret: String? = null,
    private var tokenType: (() -> String)? = null,
    private var accessToken: (() -> String)? = null,
    private var authTokenType: (() -> String)? = null,
    private var authCredentials: (() -> String)? = null,
    private var logFields: Set<LogField>? = null,
    private var oauthVersion: Int = 1
) {
    /**
     * The application context is kept instead of the given one, so an Activity passed in is not
     * retained by the factory.
     */
    private val appContext = context.applicationContext
    /**
     * Linked hash sets keep insertion order, so custom interceptors run in the order of the add
     * calls. Duplicates are detected by equals.
     */
    private val interceptors = LinkedHashSet<Interceptor>()
    private val networkInterceptors = LinkedHashSet<Interceptor>()

    // Falls back to the app's version code when no positive client identifier is set.
    private val userAgent = lazy {
        // An identifier of zero or below, including the default of -1, falls back to the version
        // code. An identifier of 42 gives "42".
        if (getClientIdentifier() > 0) {
            getClientIdentifier().toString()
        } else {
            appContext.getVersionCode()
        }
    }

    /**
     * Sets the client identifier. When it is not positive,
     * the app's version code is used in its place.
     * @return this factory for chaining
     */
    public fun withClientIdentifier(clientIdentifier: Int): HttpClientFactory = apply {
        // Only affects the user agent if it is set before the first buildClient call.
        this.clientIdentifier = clientIdentifier
    }

    /**
     * Clears the media type so that no [AcceptHeaderInterceptor] is added.
     * @return this factory for chaining
     */
    public fun clearMediaType(): HttpClientFactory = apply { this.mediaType = null }

    /**
     * Disables the [AppVersionInterceptor].
     * @return this factory for chaining
     */
    public fun disableAuth(): HttpClientFactory = apply { this.authEnabled = false }

    /**
     * Disables the [AppHeadersInterceptor].
     * @return this factory for chaining
     */
    public fun disableSigning(): HttpClientFactory = apply { this.signingEnabled = false }

    /**
     * Disables the [UserAgentInterceptor].
     * @return this factory for chaining
     */
    public fun disableAppInfo(): HttpClientFactory = apply { this.appInfoEnabled = false }

    /**
     * Sets the write timeout in milliseconds.
     * @return this factory for chaining
     */
    public fun withWriteTimeout(writeTimeout: Long): HttpClientFactory = apply {
        this.writeTimeout = writeTimeout
    }

    /**
     * @return the configured client identifier
     */
    public fun getClientIdentifier(): Int = this.clientIdentifier

    /**
     * @return the client identifier as text, or the app's version code
     */
    private fun resolveUserAgent(): String = userAgent.value

    /**
     * Sets the OAuth user token.
     */
    public fun setUserToken(userToken: String?): Unit {
        this.userToken = userToken
    }

    /**
     * Sets which fields are included in log output.
     */
    public fun setLogFields(logFields: Set<LogField>?): Unit {
        this.logFields = logFields
    }

    /**
     * @return the configured media type, or null if cleared.
     */
    public fun getMediaType(): String? = mediaType

    /**
     * Sets the logger and the fields it logs.
     * @param logFields controls which fields appear in output
     * @param logger callback invoked with each log string
     * @return this factory for chaining
     */
    public fun withLogFields(logFields: Set<LogField>, logger: (String) -> Unit): HttpClientFactory = apply {
        this.logger = logger
        this.logFields = logFields
    }

    /**
     * Sets the logger.
     * @param logger callback invoked with each log string
     * @return this factory for chaining
     */
    public fun withLogger(logger: (String) -> Unit): HttpClientFactory = apply {
        this.logger = logger
    }

    /**
     * Sets the media type.
     * @return this factory for chaining
     */
    public fun withMediaType(mediaType: String): HttpClientFactory = apply {
        this.mediaType = mediaType
    }

    /**
     * Sets the library name and version used by the [UserAgentInterceptor].
     * @param libName the library name
     * @param libVersion version string, e.g. `"1.0.0"`
     * @return this factory for chaining
     */
    public fun withLibrary(libName: String, libVersion: String): HttpClientFactory = apply {
        this.libName = libName
        this.libVersion = libVersion
    }

    /**
     * Sets the OAuth credentials. The [OAuthInterceptor] is added
     * only when all four values are non-empty.
     * @return this factory for chaining
     */
    public fun withOAuthCredentials(userToken: String, userSecret: String, consumerKey: String,
                                    consumerSecret: String): HttpClientFactory = apply {
        this.userToken = userToken
        this.userSecret = userSecret
        this.consumerKey = consumerKey
        this.consumerSecret = consumerSecret
    }

    /**
     * Adds a network interceptor.
     * @return this factory for chaining
     */
    public fun addNetworkInterceptor(interceptor: Interceptor): HttpClientFactory = apply {
        this.networkInterceptors.add(interceptor)
    }

    /**
     * Sets the access token provider.
     */
    public fun setAccessToken(accessToken: (() -> String)?): Unit {
        this.accessToken = accessToken
    }

    /**
     * Sets the providers used by the [BearerAuthInterceptor].
     * @param tokenType returns the token type (default "Bearer")
     * @param accessToken returns the current access token
     * @return this factory for chaining
     */
    public fun withTokenProviders(tokenType: () -> String = { "Bearer" },
                                  accessToken: () -> String): HttpClientFactory = apply {
        this.tokenType = tokenType
        this.accessToken = accessToken
    }

    /**
     * Enables or disables the [AppVersionInterceptor].
     */
    public fun setAuthEnabled(authEnabled: Boolean): Unit {
        this.authEnabled = authEnabled
    }

    /**
     * Sets the connectivity monitor. See also [withConnectivityMonitor].
     */
    public fun setConnectivityMonitor(connectivityMonitor: NetworkConnectivityMonitor?): Unit {
        this.connectivityMonitor = connectivityMonitor
    }

    /**
     * Sets the connectivity monitor. The built client gets a
     * [ServerStatusInterceptor] and, when [enabled] is true,
     * also a [NoNetworkInterceptor].
     * @param monitor the monitor passed to the interceptors
     * @param enabled whether to add the [NoNetworkInterceptor]
     * @return this factory for chaining
     */
    public fun withConnectivityMonitor(monitor: NetworkConnectivityMonitor, enabled: Boolean): HttpClientFactory = apply {
        this.connectivityMonitor = monitor
        this.monitorEnabled = enabled
    }

    /**
     * Sets the connect timeout in milliseconds.
     * @return this factory for chaining
     */
    public fun withConnectTimeout(connectTimeout: Long): HttpClientFactory = apply {
        this.connectTimeout = connectTimeout
    }

    /**
     * Sets the DNS resolver.
     */
    public fun setDns(dns: Dns?): Unit {
        this.dns = dns
    }

    /**
     * Sets the DNS resolver (default: [DnsResolver]).
     * @return this factory for chaining
     */
    public fun withDns(dns: Dns?): HttpClientFactory = apply { this.dns = dns }

    /**
     * Sets the media type.
     * Prefer [withMediaType] or [clearMediaType] for builder-style calls.
     */
    public fun setMediaType(mediaType: String?): Unit {
        this.mediaType = mediaType
    }

    /**
     * Overrides the token type provider.
     */
    public fun setTokenType(tokenType: (() -> String)?): Unit {
        this.tokenType = tokenType
    }

    /**
     * Enables or disables the [AppHeadersInterceptor].
     */
    public fun setSigningEnabled(signingEnabled: Boolean): Unit {
        this.signingEnabled = signingEnabled
    }

    /**
     * Sets the client identifier directly (prefer [withClientIdentifier]).
     */
    public fun setClientIdentifier(clientIdentifier: Int): Unit {
        this.clientIdentifier = clientIdentifier
    }

    /**
     * Sets the logger used by [LoggingInterceptor].
     */
    public fun setLogger(logger: ((String) -> Unit)?): Unit {
        this.logger = logger
    }

    /**
     * Sets the read timeout in milliseconds.
     * @return this factory for chaining
     */
    public fun withReadTimeout(readTimeout: Long): HttpClientFactory = apply {
        this.readTimeout = readTimeout
    }

    /**
     * Adds an application interceptor.
     * Interceptors are kept in a set, so duplicates are ignored.
     * @return this factory for chaining
     */
    public fun addInterceptor(interceptor: Interceptor): HttpClientFactory = apply {
        // Adding the same instance twice keeps only one copy.
        this.interceptors.add(interceptor)
    }

    /**
     * Sets the inputs of the [TokenAuthenticator].
     * @param oauthVersion version passed to the authenticator (default 1)
     * @param tokenType returns the token type (default "Bearer")
     * @param tokenCredentials returns the credential string
     * @return this factory for chaining
     */
    public fun withAuthTokenAndVersion(oauthVersion: Int = 1, tokenType: () -> String = { "Bearer" },
                                       tokenCredentials: () -> String): HttpClientFactory = apply {
        this.authTokenType = tokenType
        this.authCredentials = tokenCredentials
        this.oauthVersion = oauthVersion
    }

    /**
     * Enables or disables the [UserAgentInterceptor].
     */
    public fun setAppInfoEnabled(appInfoEnabled: Boolean): Unit {
        this.appInfoEnabled = appInfoEnabled
    }

    /**
     * Sets the version passed to the [TokenAuthenticator].
     */
    public fun setOauthVersion(oauthVersion: Int): Unit {
        this.oauthVersion = oauthVersion
    }

    /**
     * Sets the connect timeout in milliseconds.
     */
    public fun setConnectTimeout(connectTimeout: Long): Unit {
        this.connectTimeout = connectTimeout
    }

    /**
     * Sets the OAuth consumer key.
     */
    public fun setConsumerKey(consumerKey: String?): Unit {
        this.consumerKey = consumerKey
    }

    /**
     * Overrides the auth credentials provider.
     */
    public fun setAuthCredentials(authCredentials: (() -> String)?): Unit {
        this.authCredentials = authCredentials
    }

    /**
     * Sets the OAuth consumer secret.
     */
    public fun setConsumerSecret(consumerSecret: String?): Unit {
        this.consumerSecret = consumerSecret
    }

    /**
     * Overrides the auth token type provider.
     */
    public fun setAuthTokenType(authTokenType: (() -> String)?): Unit {
        this.authTokenType = authTokenType
    }

    /**
     * Enables or disables the [NoNetworkInterceptor].
     * See [withConnectivityMonitor].
     */
    public fun setMonitorEnabled(monitorEnabled: Boolean): Unit {
        this.monitorEnabled = monitorEnabled
    }

    /**
     * Sets the read timeout in milliseconds.
     */
    public fun setReadTimeout(readTimeout: Long): Unit {
        this.readTimeout = readTimeout
    }

    /**
     * Sets the library name.
     */
    public fun setLibName(libName: String?): Unit {
        this.libName = libName
    }

    /**
     * Sets the write timeout in milliseconds.
     */
    public fun setWriteTimeout(writeTimeout: Long): Unit {
        this.writeTimeout = writeTimeout
    }

    /**
     * Sets the library version string.
     */
    public fun setLibVersion(libVersion: String?): Unit {
        this.libVersion = libVersion
    }

    /**
     * Sets the OAuth user secret.
     */
    public fun setUserSecret(userSecret: String?): Unit {
        this.userSecret = userSecret
    }

    /**
     * @return the connect timeout in milliseconds.
     */
    public fun getConnectTimeout(): Long = this.connectTimeout

    /**
     * @return the OAuth consumer key.
     */
    public fun getConsumerKey(): String? = this.consumerKey

    /**
     * @return the OAuth consumer secret.
     */
    public fun getConsumerSecret(): String? = this.consumerSecret

    /**
     * @return the DNS resolver.
     */
    public fun getDns(): Dns? = this.dns

    /**
     * @return whether the [AppVersionInterceptor] is added.
     */
    public fun getAuthEnabled(): Boolean = this.authEnabled

    /**
     * @return whether the [AppHeadersInterceptor] is added.
     */
    public fun getSigningEnabled(): Boolean = this.signingEnabled

    /**
     * @return whether the [UserAgentInterceptor] is added.
     */
    public fun getAppInfoEnabled(): Boolean = this.appInfoEnabled

    /**
     * @return the library name.
     */
    public fun getLibName(): String? = this.libName

    /**
     * @return the library version.
     */
    public fun getLibVersion(): String? = this.libVersion

    /**
     * @return the fields included in log output.
     */
    public fun getLogFields(): Set<LogField>? = this.logFields

    /**
     * @return the logger.
     */
    public fun getLogger(): ((String) -> Unit)? = this.logger

    /**
     * @return the connectivity monitor, or null.
     */
    public fun getConnectivityMonitor(): NetworkConnectivityMonitor? = this.connectivityMonitor

    /**
     * @return the access token provider.
     */
    public fun getAccessToken(): (() -> String)? = this.accessToken

    /**
     * @return the token type provider.
     */
    public fun getTokenType(): (() -> String)? = this.tokenType

    /**
     * @return the read timeout in milliseconds.
     */
    public fun getReadTimeout(): Long = this.readTimeout

    /**
     * @return whether the [NoNetworkInterceptor] is added.
     */
    public fun getMonitorEnabled(): Boolean = this.monitorEnabled

    /**
     * @return the version passed to the [TokenAuthenticator].
     */
    public fun getOauthVersion(): Int = this.oauthVersion

    /**
     * @return the auth credentials provider.
     */
    public fun getAuthCredentials(): (() -> String)? = this.authCredentials

    /**
     * @return the auth token type provider.
     */
    public fun getAuthTokenType(): (() -> String)? = this.authTokenType

    /**
     * @return the OAuth user secret.
     */
    public fun getUserSecret(): String? = this.userSecret

    /**
     * @return the OAuth user token.
     */
    public fun getUserToken(): String? = this.userToken

    /**
     * @return the write timeout in milliseconds.
     */
    public fun getWriteTimeout(): Long = this.writeTimeout

    /**
     * Constructs the [OkHttpClient].
     * Headers and interceptors are added only if enabled.
     */
    public fun buildClient(): OkHttpClient {
        // OkHttp runs application interceptors in the order they are added. Built-in headers go
        // first, then custom interceptors, then credentials, then logging, so each step sees the
        // headers set by the ones before it. The timeouts are in milliseconds, and OkHttp treats 0
        // as no timeout. The defaults are 30 s to connect and 60 s each for read and write.
        val builder = OkHttpClient.Builder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)

        if (authEnabled)
            // Uses the same resolved value as the AppHeadersInterceptor.
            builder.addInterceptor(AppVersionInterceptor(resolveUserAgent()))

        if (appInfoEnabled)
            // libName and libVersion stay null unless withLibrary or the setters supply them.
            builder.addInterceptor(UserAgentInterceptor(appContext, libName, libVersion))

        if (signingEnabled)
            builder.addInterceptor(AppHeadersInterceptor(resolveUserAgent()))

        // The default "application/json" adds an Accept interceptor unless the media type has been
        // cleared or set to null.
        mediaType?.let {
            builder.addInterceptor(AcceptHeaderInterceptor(it))
        }

        connectivityMonitor?.let {
            // Added whenever a monitor is present. monitorEnabled only controls the
            // NoNetworkInterceptor and has no effect without a monitor.
            builder.addInterceptor(ServerStatusInterceptor(it))
            if (monitorEnabled)
                builder.addInterceptor(NoNetworkInterceptor(it))
        }

        // The same interceptor instances are reused by every client built from this factory.
        interceptors.forEach(builder::addInterceptor)
        // Network interceptors run after a connection is chosen and see each network request,
        // which can differ from the application request after redirects or retries.
        networkInterceptors.forEach(builder::addNetworkInterceptor)

        // TextUtils.isEmpty is true for null as well as for "", so every one of the four values
        // must be present and non-empty. Missing any one of them adds no OAuthInterceptor, and no
        // error is raised.
        if (!TextUtils.isEmpty(userToken) && !TextUtils.isEmpty(userSecret) && !TextUtils.isEmpty(consumerKey) && !TextUtils.isEmpty(consumerSecret))
            builder.addInterceptor(OAuthInterceptor(userToken!!, userSecret!!, consumerKey!!, consumerSecret!!))

        // Both providers must be set. Setting only one of them adds no BearerAuthInterceptor.
        if (tokenType != null && accessToken != null)
            builder.addInterceptor(BearerAuthInterceptor(tokenType!!, accessToken!!))

        if (authTokenType != null && authCredentials != null)
            // OkHttp calls the authenticator after a 401 response. Only one authenticator can be
            // set, and it needs both providers. With just one provider set, nothing is installed.
            builder.authenticator(TokenAuthenticator(oauthVersion, authTokenType!!, authCredentials!!))

        logger?.let {
            // CallEventListenerFactory is an object, so this sink is shared by every client built
            // with it, and the most recent buildClient call with a logger replaces the sink for
            // all of them.
            CallEventListenerFactory.logSink = it
            logFields?.let { fields ->
                builder.addInterceptor(LoggingInterceptor(fields, it))
                if (fields.contains(LogField.HTTP_EVENTS)) {
                    // Event logging is only switched on here and never switched off. Because the
                    // factory is shared, it stays on for clients built later without HTTP_EVENTS.
                    CallEventListenerFactory.loggingEnabled = true
                }
            } ?: run {
                // With no field set, the single-argument LoggingInterceptor is used.
                builder.addInterceptor(LoggingInterceptor(it))
            }
        }

        // The constructor defaults this to a DnsResolver. Passing null leaves OkHttp's own default
        // DNS in place.
        dns?.let {
            builder.dns(it)
        }

        // Set on every client, even when no logger is configured.
        builder.eventListenerFactory(CallEventListenerFactory)

        return builder.build()
    }
}
