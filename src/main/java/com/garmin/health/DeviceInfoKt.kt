/*
 * Builds a ConnectionPayload from this pairing's keys for the given address.
 */
package com.garmin.health

fun PairingAuth.toConnectionPayload(macAddress: String): ConnectionPayload {
    return ConnectionPayload(
        macAddress,
        null,
        ltk,
        ediv,
        rand
    )
}
