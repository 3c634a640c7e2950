/*
 * Lets the parent class apply the notification first, then empties the payload's body text,
 * overwriting anything the parent put there.
 */
package com.garmin.health;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Clears the body text of the notification.
 *
 * @exclude
 */
public class BaseConfigurer extends ConfigurableDataMapper {
    @Override
    public void applyNotification(@NonNull Context context, @NonNull NotificationPayload payload) {
        super.applyNotification(context, payload);

        payload.notificationInfo.text = "";
    }
}
