/*
 * Supplies a single shared credential provider that reports the TEST server environment and
 * returns null for both the OAuth 2 bearer token and the OAuth 1 credential.
 */
package com.garmin.health;

/**
 * Null implementation of {@link DeviceWifiManager.CredentialProvider}
 */
public final class NullSource
        implements DeviceWifiManager.CredentialProvider
{
    @Annotations.NonNull
    public final static NullSource INSTANCE = new NullSource();

    /**
     * Private so INSTANCE is the only object.
     */
    private NullSource() { }

    @Override
    @Annotations.NonNull
    public ServerEnvironment getGcsLocation()
    {
        return ServerEnvironment.TEST;
    }

    @Override
    @Annotations.Nullable
    public String getOAuth2DIBearerToken()
    {
        return null;
    }

    @Override
    @Annotations.Nullable
    public OAuth1Credential getOAuth1Credential()
    {
        return null;
    }
}
