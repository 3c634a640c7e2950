/*
 * Supplies the lazy initializer for Tls12Helper's trust manager. It initialises the default
 * TrustManagerFactory with a null KeyStore, which selects the system trust store, and returns its
 * first X509TrustManager.
 */
package com.garmin.health

import java.security.KeyStore
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

internal object TrustManagerInitializer : () -> X509TrustManager {

    override fun invoke(): X509TrustManager {
        val trustManagerFactory =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                .apply { init(null as KeyStore?) }

        return trustManagerFactory.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }
}
