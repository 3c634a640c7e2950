package com.garmin.health;

import org.jetbrains.annotations.Nullable;

/**
 * Callers must handle a null session.
 */
public interface SessionProvider
{
    /**
     * Provides current {@link MessagePriority}
     *
     * @return Current {@link MessagePriority} or null.
     */
    @Nullable
    MessagePriority getSession();
}
