package com.garmin.health;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Monitors the installation state of Garmin Connect Mobile (GCM) and notifies listeners.
 */
public class GarminConnectWatcher {
    private static final String GCM_PACKAGE = "com.garmin.android.apps.connectmobile";

    private static PackageChangeReceiver receiver;

    /**
     * Copy-on-write, so notifyListeners iterates a snapshot and listeners can be added during a
     * notification. A listener added twice is notified twice.
     */
    private static final List<Lifecycle> listeners = new CopyOnWriteArrayList<>();
    /**
     * Zero-length array used only as a monitor, so notifications from different threads run one at
     * a time.
     */
    private static final byte[] LOCK = {};

    public static class PackageChangeReceiver extends BroadcastReceiver {
        private PackageChangeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A missing data URI gives null, which never matches GCM_PACKAGE.
            final String packageName =
                intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
            // Any other action, in practice PACKAGE_REMOVED, counts as removal. On an update the
            // platform sends removed then added, so listeners see stop then start.
            final boolean packageAdded =
                intent.getAction().equals("android.intent.action.PACKAGE_ADDED");

            if (Objects.equals(packageName, GCM_PACKAGE)) {
                GarminConnectWatcher.onGcmStateChanged(packageAdded);
            }
        }

    }

    /**
     * Add a listener to get notified about GCM installation state changes
     * @param listener listener to notify
     * */
    public static void addListener(@androidx.annotation.NonNull final Lifecycle listener) {
        listeners.add(listener);
    }

    /**
     * Notifies the listeners of a GCM installation state change.
     */
    public static void onGcmStateChanged(final boolean servicesEnabled)
    {
        notifyListeners(servicesEnabled);
    }

    /**
     * Checks if Garmin Connect is installed.
     * @param context Android Context object.
     * @return True if gcm installed.
     */
    public static boolean isGcmInstalled(final Context context) {
        boolean isGcmInstalled = false;

        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which leaves
            // the result false.
            isGcmInstalled =
                context.getPackageManager().getPackageInfo(
                    GCM_PACKAGE, 0
                ) != null;

            Log.d("GarminConnectWatcher",
                String.format("Garmin Connect Mobile is%s installed.",
                    isGcmInstalled ? "" : " not")
            );
        }
        catch (final PackageManager.NameNotFoundException e) {
            Log.d("GarminConnectWatcher", "Garmin Connect Mobile is not installed.");
        }

        return isGcmInstalled;
    }

    /**
     * Start listening for package installs and removals of GCM
     */
    public static void startListening(@androidx.annotation.NonNull Context context) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");

        // The static field keeps only the latest receiver, and stopListening unregisters that one.
        receiver = new PackageChangeReceiver();
        // onReceive runs on this thread's Looper, so the caller must be on a thread that has one.
        context.registerReceiver(
            receiver,
            filter,
            null,
            new Handler(Looper.myLooper())
        );

        Log.d("GarminConnectWatcher", "Started listening for GCM state");

        // Reports the current state at once, so existing listeners get start or stop without
        // waiting for a broadcast.
        onGcmStateChanged(isGcmInstalled(context));
    }

    private static void notifyListeners(final boolean servicesEnabled) {
        synchronized (LOCK) {
            for (final Lifecycle listener : listeners) {
                if (servicesEnabled) {
                    listener.start();
                }
                else {
                    listener.stop();
                }
            }
        }
    }

    /**
     * Add a listener to get notified about GCM installation state changes
     * @param listener listener to notify
     * */
    public static void registerListener(@androidx.annotation.NonNull final Lifecycle listener) {
        listeners.add(listener);
    }

    /**
     * Stop listening for package installs and removals of GCM
     */
    public static void stopListening(@androidx.annotation.NonNull Context context) {
        context.unregisterReceiver(receiver);

        Log.d("GarminConnectWatcher", "Stopped listening for GCM state");

        // Reports the state once more after unregistering. Later installs or removals are not
        // reported.
        onGcmStateChanged(isGcmInstalled(context));
    }


}
