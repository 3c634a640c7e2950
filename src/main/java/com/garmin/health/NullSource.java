package com.garmin.health;

/**
 * Null implementation of {@link WifiDataHandler.CredentialProvider}
 */
public final class NullSource
        implements WifiDataHandler.CredentialProvider
{
    /**
     * This is the only instance, since the constructor is private.
     */
    @Nullness.NonNull
    public final static NullSource INSTANCE = new NullSource();

    private NullSource() { }

    @Override
    @Nullness.NonNull
    public ServerEnvironment getGcsLocation()
    {
        // The method is declared non-null, so it returns a fixed environment, while both
        // credential getters return null.
        return ServerEnvironment.TEST;
    }

    @Override
    @Nullness.Nullable
    public String getOAuth2BearerToken()
    {
        return null;
    }

    @Override
    @Nullness.Nullable
    public OAuth1Credential getOAuth1Credential()
    {
        return null;
    }
}
