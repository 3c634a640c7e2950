package com.garmin.health

import com.garmin.health.ServiceEnvironment as ApiEnvironment

/**
 * Check if the current environment is a China environment.
 * @return true if the environment is a China environment, false otherwise
 */
public val ApiEnvironment.isChina: Boolean
    get() = when (this) {
        // The test China environment also counts as China.
        ApiEnvironment.CHINA,
        ApiEnvironment.CHINA_TEST,
        -> true
        else -> false
    }

/**
 * Converts an API environment into a server environment.
 *
 * @return The corresponding [ServerEnvironment] value.
 */
public fun ApiEnvironment.toEnvironment(): ServerEnvironment = when (this) {
    // No else branch, so adding an ApiEnvironment value breaks compilation until it is mapped
    // here.
    ApiEnvironment.PROD -> ServerEnvironment.PROD
    ApiEnvironment.CHINA -> ServerEnvironment.CHINA
    ApiEnvironment.CHINA_TEST -> ServerEnvironment.CHINA_TEST
    ApiEnvironment.STAGE -> ServerEnvironment.STAGE
    ApiEnvironment.TEST -> ServerEnvironment.TEST
    ApiEnvironment.DEMO -> ServerEnvironment.DEMO
    ApiEnvironment.PINK -> ServerEnvironment.PINK
    ApiEnvironment.BLUE -> ServerEnvironment.BLUE
    ApiEnvironment.RED -> ServerEnvironment.RED
    ApiEnvironment.AQUA -> ServerEnvironment.AQUA
    ApiEnvironment.MANGO -> ServerEnvironment.MANGO
    ApiEnvironment.JADE -> ServerEnvironment.JADE
}

/**
 * Retrieves the authentication host for the environment.
 *
 * @return the authentication host URL.
 */
public val ApiEnvironment.authHost: String
    get() = when (this) {
        ApiEnvironment.PROD -> "https://signin.example"
        // Both China environments share one sign-in host.
        ApiEnvironment.CHINA -> "https://signin-cn.example"
        ApiEnvironment.CHINA_TEST -> "https://signin-cn.example"
        // STAGE borrows the host name of its server environment, so it follows that value rather
        // than a fixed one.
        ApiEnvironment.STAGE -> this.toEnvironment().hostName
        else -> "https://signin-test.example"
    }

@Deprecated(
    "'MobileAuthEnvironment' is a Kotlin typealias. Use 'GarminEnvironment' going forward.",
    level = DeprecationLevel.WARNING,
)
public typealias MobileAuthEnvironment = ApiEnvironment
