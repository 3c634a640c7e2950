/*
 * Pairs an AncsMessage.AppAttributeId with optional bytes, passing the byte length, or 0 when
 * bytes is null, to TruncatableByteField along with the bytes.
 */
package com.garmin.health;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AppAttribute extends TruncatableByteField {

    @NonNull public final AncsMessage.AppAttributeId appAttributeId;

    public AppAttribute(@NonNull AncsMessage.AppAttributeId appAttributeId) {
        this(appAttributeId, null);
    }

    public AppAttribute(@NonNull AncsMessage.AppAttributeId appAttributeId, @Nullable byte[] bytes) {
        super(bytes == null ? 0 : bytes.length, bytes);
        this.appAttributeId = appAttributeId;
    }
}
