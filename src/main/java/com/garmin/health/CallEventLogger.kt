/*
 * Turns OkHttp call lifecycle callbacks into single-line log strings for a caller-supplied sink.
 * Each override supplies only its event name plus at most one detail, such as the domain, socket
 * address, protocol, byte count or status code. It hands that to one shared formatter, which adds
 * the call id, the URL and the elapsed time.
 */
package com.garmin.health

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Response

/**
 * The per-call EventListener CallEventListenerFactory creates: when logging is enabled, each call
 * event goes to the sink with the call id, the URL and the milliseconds since the call started.
 */
class CallEventLogger(
    private val callId: Long,
    private val url: String,
    private val startTimeMillis: Long,
    private val loggingEnabled: Boolean,
    private val logSink: (String) -> Unit,
) : EventListener() {

    private fun log(event: String) {
        // When logging is off the string is never built, so a disabled logger costs only this
        // check.
        if (loggingEnabled) {
            // Elapsed time is measured against startTimeMillis from the constructor: callId 7, url
            // u, started at 1000 and logged at 1250 gives "[7] u dnsStart d +250ms".
            logSink("[$callId] $url $event +${System.currentTimeMillis() - startTimeMillis}ms")
        }
    }

    override fun callStart(call: Call) = log("callStart")
    override fun dnsStart(call: Call, domainName: String) = log("dnsStart $domainName")
    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) = log("dnsEnd $inetAddressList")
    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) = log("connectStart $inetSocketAddress")
    override fun secureConnectStart(call: Call) = log("secureConnectStart")
    override fun secureConnectEnd(call: Call, handshake: Handshake?) = log("secureConnectEnd")
    /**
     * protocol is nullable, and the string template prints it as "null" when it is absent.
     */
    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) = log("connectEnd $protocol")
    override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException) = log("connectFailed $ioe")
    override fun requestHeadersEnd(call: Call, request: okhttp3.Request) = log("requestHeadersEnd")
    override fun requestBodyEnd(call: Call, byteCount: Long) = log("requestBodyEnd $byteCount")
    /**
     * Logs the numeric HTTP status, so a successful call reads "responseHeadersEnd 200".
     */
    override fun responseHeadersEnd(call: Call, response: Response) = log("responseHeadersEnd ${response.code}")
    override fun responseBodyEnd(call: Call, byteCount: Long) = log("responseBodyEnd $byteCount")
    override fun callEnd(call: Call) = log("callEnd")
    override fun callFailed(call: Call, ioe: IOException) = log("callFailed $ioe")
}
