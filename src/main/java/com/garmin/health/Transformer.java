package com.garmin.health;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The result may be null, so callers must check it before use.
 */
public interface Transformer
{

    /**
     * Transform the sourceData.
     *
     * @param sourceData source bytes
     *
     * @return the transformed data or null.
     */
    @Nullable
    byte[] transform(
            @NotNull final byte[] sourceData
    );
}
