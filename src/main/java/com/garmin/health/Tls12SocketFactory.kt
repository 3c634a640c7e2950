/*
 * Wraps another SSLSocketFactory so that each socket it creates has its enabled protocols narrowed
 * to TLSv1.2 before it is returned. This covers new sockets and sockets layered over an existing
 * connection. Cipher-suite queries pass straight through to the delegate. Each createSocket
 * overload forwards its arguments unchanged and then applies enableTls12 to the result.
 */
package com.garmin.health

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/** Socket factory that wraps [delegate] and restricts created SSL sockets to TLS 1.2. */
internal class Tls12SocketFactory(private val delegate: SSLSocketFactory) : SSLSocketFactory() {
    override fun createSocket(
        s: Socket,
        host: String,
        port: Int,
        autoClose: Boolean,
    ): Socket? {
        // A socket layered over s gets the same restriction as a freshly created one.
        return delegate.createSocket(s, host, port, autoClose).enableTls12()
    }

    override fun getDefaultCipherSuites(): Array<String> {
        // Only the protocol version is restricted; the delegate's cipher suites are reported as
        // they are.
        return delegate.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return delegate.supportedCipherSuites
    }

    override fun createSocket(host: String, port: Int): Socket? {
        return delegate.createSocket(host, port).enableTls12()
    }

    override fun createSocket(
        host: String,
        port: Int,
        localHost: InetAddress,
        localPort: Int
    ): Socket? {
        return delegate.createSocket(host, port, localHost, localPort).enableTls12()
    }

    override fun createSocket(host: InetAddress, port: Int): Socket? {
        return delegate.createSocket(host, port).enableTls12()
    }

    override fun createSocket(
        address: InetAddress,
        port: Int,
        localAddress: InetAddress,
        localPort: Int
    ): Socket? {
        return delegate.createSocket(address, port, localAddress, localPort).enableTls12()
    }

    /**
     * Replaces the whole enabled-protocols array, so any other version the delegate had enabled is
     * turned off. If the SSLSocket does not support TLSv1.2, the setter throws
     * IllegalArgumentException. A socket that is not an SSLSocket is returned untouched.
     */
    private fun Socket.enableTls12(): Socket =
        if (this is SSLSocket) {
            enabledProtocols = arrayOf(TLS_VERSION)
            this
        } else {
            this
        }

    companion object {
        const val TLS_VERSION = "TLSv1.2"
    }
}
