/*
 * Sends Android intents by action name, either inside the app through LocalBroadcastManager,
 * system-wide through Context.sendBroadcast, or both. Global sends default to the app's own
 * RECEIVE_BROADCASTS permission; only sendGlobalUnrestricted omits it, and only then is the
 * sender's package name written into the extras. Every path does nothing for an empty action name
 * and logs each send at debug level under the caller's tag or the class tag.
 */
package com.garmin.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BroadcastSender {

    private static final String TAG = "GDI#" + BroadcastSender.class.getSimpleName();
    private static final String PACKAGE_PREFIX = "com.garmin.android.deviceinterface.utils.";

    public static final String EXTRA_SOURCE_PACKAGE = PACKAGE_PREFIX + "EXTRA_SOURCE_PACKAGE";


    /**
     * Goes through sendGlobalWithExtras, so receivers need the RECEIVE_BROADCASTS permission and a
     * null context sends nothing.
     */
    static public void sendGlobal(String intent, String tag, Context context) {
        BroadcastSender.sendGlobalWithExtras(intent, null, tag, context);
    }

    static public void sendLocal(String intent, String tag, Context context) {
        BroadcastSender.sendLocalWithExtras(intent, null, tag, context);
    }
    private static void sendGlobalInternal(@Nullable String intent, @Nullable Bundle extras,
                                           @Nullable String tag, @NonNull Context context, @Nullable String permission) {
        if (!TextUtils.isEmpty(intent)) {
            Intent i = new Intent(intent);
            // Set only on global sends through this helper; sendLocalAndGlobal does not add it.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (extras != null) {
                if(permission == null) {
                    // Source package is only added when no receiver permission is required
                    extras.putString(EXTRA_SOURCE_PACKAGE, context.getPackageName());
                }
                i.putExtras(extras);
            }
            boolean tagEmpty = TextUtils.isEmpty(tag);
            org.slf4j.LoggerFactory.getLogger(tagEmpty ? TAG : tag)
                    .debug("Global broadcasting " + i.getAction() + " " + i.getExtras());
            // A null permission lets any receiver get the broadcast; a non-null one limits it to
            // apps holding that permission.
            context.sendBroadcast(i, permission);
        }
    }

    static public void sendGlobalWithExtras(@Nullable String intent, @Nullable Bundle extras,
                                            @Nullable String tag, @Nullable Context context) {
        if (context != null) {
            sendGlobalInternal(intent, extras, tag, context, getBroadcastPermission(context));
        }
    }

    /**
     * Builds a per-app permission name, e.g. package com.example.app gives
     * com.example.app.permission.RECEIVE_THIRD_PARTY_BROADCASTS.
     */
    public static String getThirdPartyPermission(final Context context) {
        return context.getPackageName() + ".permission.RECEIVE_THIRD_PARTY_BROADCASTS";
    }

    static public void sendGlobalUnrestricted(@Nullable String intent, @Nullable Bundle extras,
                                     @Nullable String tag, @Nullable Context context) {
        if(context != null) {
            sendGlobalInternal(intent, extras, tag, context, null);
        }
    }

    static public void sendLocalAndGlobal(final String intentName, final Bundle extras, final String tag, final Context context) {
        if(context != null && !TextUtils.isEmpty(intentName)) {
            final Intent intent = new Intent(intentName);
            if(extras != null) {
                intent.putExtras(extras);
            }
            org.slf4j.LoggerFactory.getLogger(TextUtils.isEmpty(tag) ? TAG : tag)
                    .debug("Local & global broadcasting " + intent.getAction() + " " + intent.getExtras());
            // The same Intent goes to both channels; the global send requires RECEIVE_BROADCASTS
            // and, unlike sendGlobalUnrestricted, adds no source package or new-task flag.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            context.sendBroadcast(intent, getBroadcastPermission(context));
        }
    }

    /**
     * Permission that receivers of sendGlobal, sendGlobalWithExtras and sendLocalAndGlobal must
     * hold.
     */
    public static String getBroadcastPermission(Context context) {
        return context.getPackageName() + ".permission.RECEIVE_BROADCASTS";
    }

    static public void sendLocalWithExtras(String intentName, Bundle extras, String tag, Context context) {
        if(context != null && !TextUtils.isEmpty(intentName)) {
            final Intent intent = new Intent(intentName);
            if(extras != null) {
                intent.putExtras(extras);
            }
            boolean tagEmpty = TextUtils.isEmpty(tag);
            org.slf4j.LoggerFactory.getLogger(tagEmpty ? TAG : tag)
                    .debug("Local broadcasting " + intent.getAction() + " " + intent.getExtras());
            // Local only: receivers must be registered with this app's LocalBroadcastManager, so
            // other apps never see it.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
