package com.garmin.health

import android.annotation.SuppressLint
import android.util.Log
import java.net.URLConnection
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

/**
 * Helper class for configuring a [URLConnection] to use TLSv1.2, if necessary.
 */
class Tls12Helper {

    companion object {
        private const val TAG = "TLSv12Helper"

        /**
         * SYNCHRONIZED builds the platform trust manager once, even when several threads configure
         * connections at the same time. If the initializer throws, nothing is cached and the next
         * access tries again.
         */
        private val trustManagerLazy =
            lazy(
                mode = LazyThreadSafetyMode.SYNCHRONIZED,
                initializer = TrustManagerInitializer
            )

        /**
         * Checks if TLSv1.2 handling is required.
         *
         * @return always `false`.
         */
        @SuppressLint("ObsoleteSdkInt")
        @JvmStatic
        fun needsTlsConfig(): Boolean {
            // Because this returns false, enableTls12 never replaces a socket factory and only
            // logs.
            return false
        }

        /**
         * Configures the given [connection] to use TLSv1.2, if necessary.
         *
         * @param connection The connection to configure.
         */
        @JvmStatic
        fun enableTls12(connection: URLConnection) {
            Log.d(TAG, "Checking if TLS configuration is necessary...")
            // Only HttpsURLConnection has a socket factory to swap. Plain connections go to the
            // else branch unchanged.
            if (needsTlsConfig() && connection is HttpsURLConnection) {
                try {
                    Log.d(TAG, "Configuring TLS for connection $connection")
                    connection.sslSocketFactory = createSocketFactory()
                } catch (e: Exception) {
                    Log.d(TAG, "Error configuring TLS for connection: $connection")
                }
            } else {
                Log.d(TAG, "TLS configuration is unnecessary for connection: $connection")
            }
        }

        /**
         * Creates a socket factory that uses TLSv1.2.
         *
         * @return A [Tls12SocketFactory] wrapping a TLSv1.2 socket factory.
         */
        @JvmStatic
        @Throws(KeyManagementException::class, NoSuchAlgorithmException::class)
        internal fun createSocketFactory(): Tls12SocketFactory {
            // Null key managers and a null SecureRandom make the context use its defaults for
            // both. Trust comes only from the platform default X509TrustManager.
            return SSLContext.getInstance("TLSv1.2")
                .apply { init(null, arrayOf<TrustManager>(getTrustManager()), null) }
                .socketFactory
                .let { Tls12SocketFactory(it) }
        }

        /**
         * Returns the [X509TrustManager] associated with the platform's default TrustManagerFactory
         *
         * @return The [X509TrustManager]; throws [NoSuchElementException] if none is found.
         */
        @JvmStatic
        fun getTrustManager(): X509TrustManager = trustManagerLazy.value
    }
}
