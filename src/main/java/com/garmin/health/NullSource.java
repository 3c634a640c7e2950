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
    @Annotations.NonNull
    public final static NullSource INSTANCE = new NullSource();

    private NullSource() { }

    @Override
    @Annotations.NonNull
    public ServerEnvironment getGcsLocation()
    {
        // The method is declared non-null, so it returns a fixed environment, while both
        // credential getters return null.
        return ServerEnvironment.TEST;
    }

    @Override
    @Annotations.Nullable
    public String getOAuth2BearerToken()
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
