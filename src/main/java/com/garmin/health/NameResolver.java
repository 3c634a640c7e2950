package com.garmin.health;

/**
 * NameResolver resolves a name to a MessageSender.
 */
public interface NameResolver {

    /**
     * The result may be null, so callers must check it before use.
     */
    @Annotations.Nullable
    MessageSender resolve(@Annotations.NonNull String friendlyName);
}
