/*
 * Listens for sync broadcasts and routes each one to an overridable hook; every hook is a no-op
 * unless a subclass overrides it. The constructor flattens the chosen event types and any extra
 * action strings into one set, and register builds the intent filter from that set. onReceive
 * resolves a device id from the extras, drops intents for other units when a unit filter is set,
 * and dispatches by action. A registered flag makes register and unregister safe to call
 * repeatedly.
 */
package com.garmin.android.lib.connectdevicesync.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.garmin.android.lib.connectdevicesync.DeviceSyncManager;
import com.garmin.android.lib.connectdevicesync.SyncCodes;
import com.garmin.health.BroadcastSender;
import com.garmin.health.LogbackLoggerFactory;
import com.garmin.health.SyncBroadcastAction;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;

/*
Use this abstract class to register/receive sync broadcasts.

Override the event handlers you want to listen to.
 */
public abstract class AbstractSyncBroadcastReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = "SYNC#AbstractSyncBroadcastReceiver";

    /**
     * A two-event preset that callers can pass to a constructor.
     */
    public static final SyncBroadcastAction[] DEFAULT_EVENTS = { SyncBroadcastAction.SYNC_ACTIVE, SyncBroadcastAction.OVERALL_PROGRESS };
    /**
     * Every action string the receiver subscribes to. Only these actions reach onReceive through
     * register, so a hook fires only if its action is in this set.
     */
    private final Collection<String> listenedBroadcasts;
    private boolean registered;
    private Logger logger;
    /**
     * Null means intents from every device are accepted; otherwise only intents from this unit id
     * are accepted.
     */
    private final Long unitId;

    public AbstractSyncBroadcastReceiver(@NonNull SyncBroadcastAction[] supportedEvents) {
        this(supportedEvents, null);
    }

    public AbstractSyncBroadcastReceiver(@NonNull SyncBroadcastAction[] supportedEvents, @Nullable Long unitId) {
        this(supportedEvents, null, unitId);
    }

    public AbstractSyncBroadcastReceiver(@NonNull SyncBroadcastAction[] supportedEvents, @Nullable Set<String> otherSupportedBroadcasts, @Nullable Long unitId) {
        logger = LogbackLoggerFactory.findLogger(LOG_TAG);
        Set<String> actionSet = new HashSet<String>();

        // Each event type can expand to several action strings; the set removes duplicates across
        // events and extras.
        if (supportedEvents != null) {
            for (SyncBroadcastAction syncBroadcastAction : supportedEvents) {
                actionSet.addAll(Arrays.asList(syncBroadcastAction.getActions()));
            }
        }

        if(otherSupportedBroadcasts!= null) {
            actionSet.addAll(otherSupportedBroadcasts);
        }

        if (actionSet.isEmpty()) {
            throw new IllegalArgumentException("Cannot create sync receiver with no selected events/broadcasts");
        }

        this.listenedBroadcasts = actionSet;

        // Zero or negative ids are treated as no filter, so passing 0 accepts all devices rather
        // than none.
        if (unitId != null && unitId > 0) {
            this.unitId = unitId;
        } else {
            this.unitId = null;
        }
    }

    @CallSuper
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        if (extras == null || action == null) {
            //if we couldn't get either of these, then this was a bogus call
            return;
        }

        // Make sure we let the app indicate via either parameter
        long gdiRemoteDeviceId = extras.getLong("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_ID");
        // Bundle.getLong returns 0 when a key is absent, so the second key is tried whenever the
        // first is missing or non-positive. Example: the first key is absent and the second holds
        // 12345, so 12345 is used.
        if (gdiRemoteDeviceId <= 0) {
            gdiRemoteDeviceId = extras.getLong("com.garmin.android.gdi.EXTRA_REMOTE_DEVICE_UNIT_ID");
        }
        // An id of 0, with both keys absent, still passes this check and is dispatched when no
        // unit filter is set.
        if (gdiRemoteDeviceId < 0) {
            //if gdiRemoteDeviceId is less than 0, then something else is going on that we don't care about.
            return;
        }

        // matchesUnit unboxes unitId, so it is called only when a filter exists. It rejects 0 as
        // well as any different id.
        if (unitId != null) {
            if (!matchesUnit(gdiRemoteDeviceId)) {
                return; //skip this call
            }
        }

        switch (action) {
            case "com.garmin.android.lib.connectdevicesync.ACTION_DEVICE_SYNC_STARTED":
                onDeviceSyncStarted(context, gdiRemoteDeviceId, extras);
                break;
            case "com.garmin.android.lib.connectdevicesync.ACTION_DEVICE_SYNC_TRANSFER_PROGRESS":
                onTransferProgress(context, gdiRemoteDeviceId,
                        extras.getFloat("com.garmin.android.lib.connectdevicesync.EXTRA_TOTAL_PROGRESS_BY_FILE_SIZE"), extras);
                break;
            case "com.garmin.android.lib.connectdevicesync.ACTION_FILE_PROCESSING_STARTED":
                onFileProcessingStarted(context, gdiRemoteDeviceId, extras);
                break;
            case "com.garmin.android.lib.connectdevicesync.ACTION_FILE_PROCESSING_FINISHED":
                onFileProcessingFinished(context, gdiRemoteDeviceId, extras);
                break;
            case "com.garmin.android.lib.connectdevicesync.ACTION_MESSAGE_PROCESSING_STARTED":
                onMessageProcessingStarted(context, gdiRemoteDeviceId, extras);
                break;
            case "com.garmin.android.lib.connectdevicesync.ACTION_MESSAGE_PROCESSING_FINISHED":
                onMessageProcessingFinished(context, gdiRemoteDeviceId, extras);
                break;
            case "com.garmin.android.lib.connectdevicesync.ACTION_DEVICE_SYNC_FINISHED":
                // A finish intent without a status extra is reported with 1.
                onDeviceSyncFinished(context, gdiRemoteDeviceId,
                        intent.getIntExtra("com.garmin.android.lib.connectdevicesync.EXTRA_OVERALL_STATUS", 1),
                        extras);
                break;
            case "com.garmin.android.lib.connectdevicesync.ACTION_SYNC_REQUEST_DENIED":
                String responseString = extras.getString("com.garmin.android.lib.connectdevicesync.EXTRA_SYNC_REQUEST_STATUS");
                // An empty status is ignored silently. An unrecognised enum name is logged and the
                // hook is skipped.
                if (!TextUtils.isEmpty(responseString)) {
                    SyncCodes.SyncRequestStatus requestStatus;
                    try {
                        requestStatus = SyncCodes.SyncRequestStatus.valueOf(responseString);
                    } catch (IllegalArgumentException ex) {
                        logger.error("unknown sync request status", ex);
                        break;
                    }
                    onSyncRequestDenied(context, gdiRemoteDeviceId, requestStatus, extras);
                }
                break;
            case "com.garmin.android.lib.connectdevicesync.action.ACTION_APP_INSTALLATION_FAILED":
                onAppInstallationFailed(context, gdiRemoteDeviceId, extras);
                break;
        }
    }

    private boolean matchesUnit(long extraUnitID) {
        return extraUnitID > 0 && extraUnitID == unitId;
    }

    public void register(@NonNull Context context) {
        // Repeated calls are ignored until unregister clears the flag.
        if (!registered) {
            IntentFilter intentFilter = new IntentFilter();
            for (String action : listenedBroadcasts) {
                intentFilter.addAction(action);
            }
            // When global sync is allowed, no sender permission is required. Otherwise senders
            // must hold the broadcast permission. The receiver is registered as exported.
            context.registerReceiver(this, intentFilter, DeviceSyncManager.getInstance().isAllowGlobalSync() ? null : BroadcastSender.getBroadcastPermission(context), null, Context.RECEIVER_EXPORTED);
            registered = true;
        }
    }

    public void unregister(@NonNull Context context) {
        if (registered) {
            try {
                //sometimes this will throw an exception, if it happens somewhere else
                context.unregisterReceiver(this);
            } catch (IllegalArgumentException ex) {
                //this is weird, but it means someone did something elsewhere, and nothing we can do about that now
                logger.error("somewhere registration is lost", ex);
            } finally {
                // The flag is reset even if unregistering threw, so a later register call
                // registers the receiver again.
                registered = false;
            }
        }
    }

    /**
     * Default hooks do nothing. The unitId passed to each is the resolved device id, which can be
     * 0.
     */
    public void onDeviceSyncStarted(@NonNull Context context, long unitId, @NonNull Bundle bundle) {}

    public void onTransferProgress(@NonNull Context context, long unitId, float percentComplete, @NonNull Bundle bundle) {}

    public void onFileProcessingStarted(@NonNull Context context, long unitId, @NonNull Bundle bundle) {}

    public void onFileProcessingFinished(@NonNull Context context, long unitId, @NonNull Bundle bundle) {}

    public void onMessageProcessingStarted(@NonNull Context context, long unitId, @NonNull Bundle bundle) {}

    public void onMessageProcessingFinished(@NonNull Context context, long unitId, @NonNull Bundle bundle) {}

    public void onDeviceSyncFinished(@NonNull Context context, long unitId, int syncResult, @NonNull Bundle bundle) {}

    public void onSyncRequestDenied(@NonNull Context context, long unitId, @NonNull SyncCodes.SyncRequestStatus status, @NonNull Bundle bundle) {}

    public void onAppInstallationFailed(@NonNull Context context, long unitId, @NonNull Bundle bundle) {}
}
