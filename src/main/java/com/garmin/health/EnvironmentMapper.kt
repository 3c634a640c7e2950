package com.garmin.health

/**
 * Internal extension function to map [ServerEnvironment] to omt server environments
 */
internal fun ServerEnvironment.toServerEnvironment() =
    when (this) {
        ServerEnvironment.PROD -> OmtEndpoint.PROD
        ServerEnvironment.CHINA -> OmtEndpoint.CHINA
        ServerEnvironment.CHINA_TEST -> OmtEndpoint.CHINA_TEST
        ServerEnvironment.DEMO -> OmtEndpoint.DEMO
        // TEST maps to STAGE, not to OmtEndpoint.TEST. Any value not listed maps to
        // OmtEndpoint.TEST.
        ServerEnvironment.TEST -> OmtEndpoint.STAGE
        else -> OmtEndpoint.TEST
    }
