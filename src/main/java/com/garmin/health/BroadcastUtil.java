/*
 * Wraps Android broadcast sending and receiver registration. Outgoing broadcasts are marked as
 * foreground and are limited to receivers that hold a permission named after the app's package.
 * Registration converts a boolean into the exported or not-exported receiver flag.
 */
package com.garmin.health;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BroadcastUtil {

    public static void sendBroadcast(@Nullable String action, @NonNull Context context) {
        // A null or empty action sends nothing.
        if (!TextUtils.isEmpty(action)) {
            final Intent intent = new Intent(action);
            // The foreground flag gives the broadcast the higher foreground receiver priority.
            intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
            // Only receivers holding "<package>.permission.RECEIVE_BROADCASTS" get this intent;
            // for example, package com.example yields com.example.permission.RECEIVE_BROADCASTS.
            context.sendBroadcast(intent, getReceivePermission(context));

        }
    }

    public static String getReceivePermission(Context context) {
        return context.getPackageName() + ".permission.RECEIVE_BROADCASTS";
    }

    public static Intent registerReceiver(Context context,
                                          BroadcastReceiver receiver,
                                          IntentFilter filter,
                                          String broadcastPermission,
                                          Handler scheduler,
                                          boolean isExported) {
        // Maps isExported to RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED, so callers always state
        // whether other apps may send to this receiver.
        return context.registerReceiver(receiver,
                filter,
                broadcastPermission,
                scheduler,
                isExported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
    }
    /**
     * Same as above, but without a sender permission or handler, so callbacks run on the default
     * thread that Context chooses.
     */
    public static Intent registerReceiver(Context context,
                                          BroadcastReceiver receiver,
                                          IntentFilter filter,
                                          boolean isExported) {
        return context.registerReceiver(receiver,
                filter,
                isExported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
    }
}
