package com.garmin.health

/**
 * Maps a server environment to the analytics endpoint of the same name; the reverse of
 * [OmtEndpoint.toEnvironment]. Environments without an endpoint of their own use TEST.
 */
object EnvironmentMapper {
    @JvmStatic
    fun toServerEnvironment(environment: ServerEnvironment): OmtEndpoint = when (environment) {
        ServerEnvironment.PROD -> OmtEndpoint.PROD
        ServerEnvironment.CHINA -> OmtEndpoint.CHINA
        ServerEnvironment.CHINA_TEST -> OmtEndpoint.CHINA_TEST
        ServerEnvironment.DEMO -> OmtEndpoint.DEMO
        ServerEnvironment.STAGE -> OmtEndpoint.STAGE
        else -> OmtEndpoint.TEST
    }
}
