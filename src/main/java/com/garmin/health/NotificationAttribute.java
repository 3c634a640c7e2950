/*
 * A truncatable byte field tagged with the notification attribute it carries. It rejects a
 * non-positive maximum length for the five text-like attributes.
 */
package com.garmin.health;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Notification attribute value which can be truncated.
 */
public class NotificationAttribute extends TruncatableByteField {
    @NonNull
    public final AncsMessage.NotificationAttributeId attributeId;

    public NotificationAttribute(@NonNull AncsMessage.NotificationAttributeId notificationAttributeId, int maxLength,
                                 int maxActions, int actionFlags, @Nullable byte[] value) {
        // The superclass stores the limits and value first, so the check below runs only after
        // that construction.
        super(maxLength, maxActions, actionFlags, value);

        // Attribute ids not listed here accept any maxLength, including zero or negative values.
        switch (notificationAttributeId) {
            case ACTIONS:
            case MESSAGE:
            case PHONE_NUMBER:
            case SUBTITLE:
            case TITLE:
                // these attributes require a positive maximum length
                if (maxLength <= 0) {
                    // For example, a TITLE with maxLength 0 fails here and no instance is
                    // returned.
                    throw new IllegalArgumentException();
                }
                break;
        }
        attributeId = notificationAttributeId;
    }

}
