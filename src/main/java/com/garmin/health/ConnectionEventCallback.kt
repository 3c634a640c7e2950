/*
 * Receives connection events and disconnection messages; implementing onDetails is optional, and
 * by default failure details are ignored.
 */
package com.garmin.health

interface ConnectionEventCallback {
    fun onEvent(event: ConnectionEvent)
    fun onMessage(messageEvent: DisconnectionEvent)

    fun onDetails(details: ConnectionFailureEvent) {
    }
}
