/*
 * Holds four credential strings that are fixed at construction, because the fields are final, and
 * read back only through the getters. Nothing here checks for null or empty values.
 */
package com.garmin.health;

/**
 * The OAuth credentials RemoteConfig.RemoteConfigBuilder takes (consumer key and secret, token and
 * token secret) and RemoteConfigFetcher keeps.
 */
public class OAuthToken {
    private final String clientId;
    private final String clientSecret;
    private final String authToken;
    private final String refreshToken;

    /**
     * All four parameters are Strings, so swapping two at a call site compiles but mixes up the
     * credentials.
     */
    public OAuthToken(String clientId, String clientSecret, String authToken, String refreshToken) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.authToken = authToken;
        this.refreshToken = refreshToken;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
