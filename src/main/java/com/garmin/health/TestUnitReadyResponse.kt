/*
 * Reply to a SCSI test-unit-ready request, which is ready by default.
 */
package com.garmin.health

data class TestUnitReadyResponse(val unitReady: Boolean = true) : ScsiResponse
