package com.garmin.android.gncs;

import android.content.Context;
import android.os.Handler;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.garmin.health.OsServiceLifecycleCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Hooks for the listener service. Every method is a no-op unless a subclass overrides it.
 */
public abstract class BaseListenerCallbacks {

    @NonNull
    protected final Context context;

    /**
     * A weak reference keeps these callbacks from holding the service alive. getService also
     * returns null after collection.
     */
    @NonNull
    private final WeakReference<GNCSListenerService> serviceRef;

    @NonNull
    protected final Handler handler;

    // The service, or null while it is not connected
    @Nullable
    public GNCSListenerService getService() {
        return GNCSListenerService.isConnected() ? serviceRef.get() : null;
    }

    public BaseListenerCallbacks(@NonNull GNCSListenerService service, @NonNull Handler handler){
        this.serviceRef = new WeakReference<>(service);
        // The application context is kept, not the service, so it stays usable after the service
        // goes away.
        this.context = service.getApplicationContext();
        this.handler = handler;
    }

    public void onCallbacksAdded(@NonNull List<OsServiceLifecycleCallback> callbacks){}

    public void onCallbacksRemoved(@NonNull List<OsServiceLifecycleCallback> callbacks){}

    /**
     * Called for removed status bar notifications from {@link GNCSListenerService}. Does nothing by default.
     *
     * @param statusBarNotification the removed notification
     */
    public void onNotificationRemoved(@NonNull StatusBarNotification statusBarNotification){}

    /**
     * Called with the ranking of a notification. Does nothing by default.
     */
    public void onNotificationRanking(@NonNull StatusBarNotification statusBarNotification, @NonNull NotificationListenerService.Ranking ranking) {}
}
