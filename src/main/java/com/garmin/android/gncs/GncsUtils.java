package com.garmin.android.gncs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.garmin.health.AppLog;
import com.garmin.health.GNCSMediaRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Helpers of the notification (GNCS) feature.
 */
public final class GncsUtils {
    private GncsUtils() {
    }

    /**
     * True when the user granted this app notification-listener access.
     */
    public static boolean hasNotificationAccess(@NonNull Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static void log(@NonNull String message) {
        AppLog.logDebug(message);
    }

    /**
     * The app's label, or the package name itself when the package is not installed.
     */
    @NonNull
    public static String getAppName(@NonNull Context context, @NonNull String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /**
     * Reads the image at the uri and converts it as {@link #toMediaBytes} does. Null when the uri
     * cannot be read or decoded.
     */
    @Nullable
    public static byte[] loadMediaBytes(@NonNull Context context, @NonNull Uri uri, @NonNull GNCSMediaRequest request) {
        Bitmap bitmap;
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            bitmap = stream == null ? null : BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            AppLog.logError("GncsUtils.loadMediaBytes", e);
            return null;
        }
        return bitmap == null ? null : toMediaBytes(bitmap, request);
    }

    /**
     * Scales the bitmap down to fit the requested width and height (keeping its aspect ratio) and
     * compresses it in the requested format and quality. While the result is larger than a
     * positive maxSize, the size is halved again; null when it never fits.
     */
    @Nullable
    public static byte[] toMediaBytes(@NonNull Bitmap bitmap, @NonNull GNCSMediaRequest request) {
        float scale = 1f;
        if (request.getWidth() > 0 && request.getHeight() > 0) {
            scale = Math.min(1f, Math.min((float) request.getWidth() / bitmap.getWidth(), (float) request.getHeight() / bitmap.getHeight()));
        }
        while (true) {
            int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
            Bitmap scaled = (width == bitmap.getWidth() && height == bitmap.getHeight())
                    ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            scaled.compress(request.getMediaType().getFormat(), request.getQuality(), out);
            byte[] bytes = out.toByteArray();
            if (request.getMaxSize() <= 0 || bytes.length <= request.getMaxSize()) {
                return bytes;
            }
            if (width == 1 && height == 1) {
                return null;
            }
            scale /= 2f;
        }
    }

    /**
     * Gives a parsed notification its cache row key when it has none yet: the key the cache is
     * looked up by (NotificationInfo.buildKey of the status bar key and package name).
     */
    public static void populateInfo(@NonNull StatusBarNotification statusBarNotification, @NonNull NotificationInfo info) {
        if (TextUtils.isEmpty(info.rowKey)) {
            info.rowKey = NotificationInfo.buildKey(statusBarNotification.getKey(), statusBarNotification.getPackageName());
        }
    }
}
