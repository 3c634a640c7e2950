/*
 * Holds the four token and secret values of an OAuth 1.0 credential.
 */
package com.garmin.health

data class OAuth1Credential(
        val userToken: String,
        val userSecret: String,
        val consumerKey: String,
        val consumerSecret: String
)
