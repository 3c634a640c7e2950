/*
 * Data class pairing a numeric server status with optional status data, with its own toString,
 * hashCode and equals over both properties.
 */
package com.garmin.health

public data class ServerStatusResponse(public val serverStatus: Int, public val serverStatusData: ServerStatusData? = null) {
    public override fun toString(): String {
        return "ServerStatusResponse(serverStatus=${this.serverStatus}, serverStatusData=${this.serverStatusData})"
    }

    public override fun hashCode(): Int {
        // Null data counts as 0, so status 2 with no data hashes to 2 * 31 + 0 = 62.
        return serverStatus.hashCode() * 31 + (serverStatusData?.hashCode() ?: 0)
    }

    public operator override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other === null || other !is ServerStatusResponse) {
            return false
        }
        if (this.serverStatus != other.serverStatus) {
            return false
        }
        else if (this.serverStatusData != other.serverStatusData) {
            return false
        }
        return true
    }
}
