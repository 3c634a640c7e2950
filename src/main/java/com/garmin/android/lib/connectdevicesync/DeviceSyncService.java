/*
 * Runs an Android service that accepts sync and real-time upload requests as intents and passes
 * them to the shared DeviceSyncManager singleton. The static requestSync and
 * requestRealTimeSyncUpload methods build those intents and have the host config callback start
 * the service. onStartCommand then posts each intent to a background HandlerThread, where
 * handleIntent resolves the device unit id and MAC address and dispatches on the action. onCreate
 * must run before any intent arrives, because it starts that thread and creates the handler that
 * onStartCommand posts to. Bound clients reach the same manager through DeviceSyncBinder, and each
 * binder call first checks the caller's uid with isCallerAllowed.
 */
package com.garmin.android.lib.connectdevicesync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.garmin.android.lib.connectdevicesync.SyncCodes.ProgressVisibility;
import com.garmin.device.datatypes.DeviceProfile;
import com.garmin.health.SyncServiceConfigCallback;
import com.garmin.health.EnvironmentHost;
import com.garmin.health.GdiClient;
import com.garmin.health.HealthFileType;
import com.garmin.health.LogTags;
import com.garmin.health.SyncInitializer;
import com.garmin.health.SyncLifecycleDevice;
import com.garmin.health.UploadManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class DeviceSyncService extends Service {
    /**
     * Prefix for the action names and for most extra keys; the device id, MAC address and software
     * update mode extras use separate literal keys instead, so senders and handleIntent must both
     * use those exact strings.
     */
    private static final String PACKAGE_PREFIX = "com.garmin.android.lib.sync.DeviceSyncService.";
    private static final String ACTION_REQUEST_SYNC = PACKAGE_PREFIX + "ACTION_REQUEST_SYNC";
    private static final String ACTION_REQUEST_REAL_TIME_SYNC_UPLOAD = PACKAGE_PREFIX + "ACTION_REQUEST_REAL_TIME_SYNC_UPLOAD";
    public static final String EXTRA_DOWNLOAD_BIT_MASK = PACKAGE_PREFIX + "EXTRA_DOWNLOAD_BIT_MASK";
    public static final String EXTRA_PROGRESS_VISIBILITY_POLICY = PACKAGE_PREFIX + "EXTRA_PROGRESS_VISIBILITY_POLICY";
    public static final String EXTRA_FILE_DIR = PACKAGE_PREFIX + "EXTRA_FILE_DIR";
    public static final String EXTRA_FILE_NAMES = PACKAGE_PREFIX + "EXTRA_FILE_NAMES";
    public static final String EXTRA_FILE_DATA_TYPES = PACKAGE_PREFIX + "EXTRA_FILE_DATA_TYPES";
    public static final String EXTRA_FILE_DATA_SUB_TYPES = PACKAGE_PREFIX + "EXTRA_FILE_DATA_SUB_TYPES";
    public static final String EXTRA_SYNC_REQUEST_ORIGIN = PACKAGE_PREFIX + "EXTRA_SYNC_REQUEST_ORIGIN";
    private static final String TAG = "SYNC#DeviceSyncService";
    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(TAG);

    /**
     * Runs at background priority; it is started in onCreate and quit in onDestroy, and every
     * intent is handled serially on its looper, so two handleIntent calls never overlap.
     */
    private final HandlerThread handlerThread = new HandlerThread("SYNC_SyncDispatchThread", Process.THREAD_PRIORITY_BACKGROUND);

    /**
     * Stays null until onCreate, and onStartCommand posts to it without a check, so it depends on
     * onCreate having already run.
     */
    private DeviceSyncHandler handler = null;

    /**
     * One binder instance, returned by every onBind.
     */
    private final RemoteDeviceSync.RemoteDeviceSyncStub binder = new DeviceSyncBinder();

    /**
     * Checks the MAC address, turns the suppress flag into the "Block" or "Normal" update mode
     * string, and starts the service through the host config. If the library is not initialized,
     * or the host does not implement SyncServiceConfigCallback, the request is dropped, with only
     * a warning logged in the uninitialized case.
     */
    public static void requestSync(@NonNull Context context,
                                   @NonNull String deviceMacAddress, long deviceUnitId,
                                   boolean suppressSoftwareUpdate, long downloadBitMask) {

        // TextUtils.isEmpty treats null as empty, so a null MAC address also throws here before
        // any intent is built.
        if (TextUtils.isEmpty(deviceMacAddress)) {
            throw new IllegalArgumentException("macAddress is empty");
        }

        // handleIntent reads this string back from the same key, and it takes precedence there
        // over the boolean suppress extra.
        String softwareUpdateMode = suppressSoftwareUpdate
                ? "Block"
                : "Normal";

        Intent serviceIntent = new Intent(context, DeviceSyncService.class);
        serviceIntent.setAction(ACTION_REQUEST_SYNC);
        serviceIntent.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_ID", deviceUnitId);
        serviceIntent.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", deviceMacAddress);
        serviceIntent.putExtra(EXTRA_DOWNLOAD_BIT_MASK, downloadBitMask);
        serviceIntent.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_SOFTWARE_UPDATE_MODE", softwareUpdateMode);

        // The service is started by the host callback rather than by the context directly, and a
        // null config drops the request.
        SyncServiceConfigCallback config = getServiceConfig();
        if (config != null) {
            config.startServiceWithIntent(context, serviceIntent);
        }
    }

    @Nullable
    public static SyncServiceConfigCallback getServiceConfig() {
        if (SyncInitializer.isInitialized()) {
            EnvironmentHost gdiHost = SyncInitializer.getDataCallback();
            if (gdiHost instanceof SyncServiceConfigCallback) {
                return (SyncServiceConfigCallback)gdiHost;
            }
        } else {
            LOG.warn("Attempting to getServiceConfig without initializing library");
        }
        return null;
    }

    public static void requestSync(@NonNull Context context,
                                   @NonNull String deviceMacAddress,
                                   long deviceUnitId,
                                   long downloadBitMask) {
        // Never suppresses software updates.
        requestSync(context, deviceMacAddress, deviceUnitId, false, downloadBitMask);
    }

    public static void requestSync(@NonNull Context context,
                                   @NonNull String deviceMacAddress,
                                   long deviceUnitId,
                                   boolean suppressSoftwareUpdate) {
        // A mask of -1 makes handleIntent replace it with the delegate's last sync time; for
        // example, requestSync(ctx, mac, 42L, true) syncs unit 42 starting from
        // getLastSyncTime(mac), with updates blocked.
        requestSync(context, deviceMacAddress, deviceUnitId, suppressSoftwareUpdate, -1L);
    }

    /**
     * Requests an immediate, invisible upload of a single golf swing file.
     *
     * @param context            the caller context
     * @param deviceMacAddress   mac address of the remote device
     * @param deviceUnitId       unit id of the remote device
     * @param baseFolder         the base folder
     * @param realTimeSyncFile   the name of the file to be sent
     */
    public static void requestRealTimeSyncUpload(@NonNull Context context,
                                                 @NonNull String deviceMacAddress,
                                                 long deviceUnitId,
                                                 @NonNull String baseFolder,
                                                 @NonNull String realTimeSyncFile) {
        // Same check as in requestSync, so a null or empty MAC address throws before the intent is
        // built.
        if (TextUtils.isEmpty(deviceMacAddress)) {
            throw new IllegalArgumentException("macAddress is empty");
        }

        Intent serviceIntent = new Intent(context, DeviceSyncService.class);
        serviceIntent.setAction(ACTION_REQUEST_REAL_TIME_SYNC_UPLOAD);
        serviceIntent.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_ID", deviceUnitId);
        serviceIntent.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", deviceMacAddress);
        serviceIntent.putExtra(EXTRA_FILE_DIR, baseFolder);
        // The names, data types and subtypes are each sent as a one-element array.
        serviceIntent.putExtra(EXTRA_FILE_NAMES, new String[]{realTimeSyncFile});
        serviceIntent.putExtra(EXTRA_FILE_DATA_TYPES, new byte[]{(byte) 0x80});
        // GOLF type
        serviceIntent.putExtra(EXTRA_FILE_DATA_SUB_TYPES,
                               new byte[]{(byte) HealthFileType.GOLF_SWING.getCode()});
        // Stored as the enum name string; handleIntent parses it with fromName, passing
        // ALWAYS_SHOW_PROGRESS as the fallback.
        serviceIntent.putExtra(EXTRA_PROGRESS_VISIBILITY_POLICY,
                               ProgressVisibility.INVISIBLE.name());

        SyncServiceConfigCallback config = getServiceConfig();
        if (config != null) {
            config.startServiceWithIntent(context, serviceIntent);
        }
    }

    private String newThreadName() {
        // Appends the current time in milliseconds as hex; for example, 4096 ms gives
        // "SYNC_DeviceSyncService_1000", and getSimpleName reflects any subclass.
        return "SYNC_" + getClass().getSimpleName() + "_" + Long.toHexString(System.currentTimeMillis());
    }

    /**
     * Runs on the dispatch thread. It takes the device from a DeviceProfile parcelable extra when
     * one is present, and otherwise from the separate id and MAC extras. A missing id or an empty
     * MAC is logged as an error, and the intent is then dropped.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            // Ignore an empty action.
            return;
        }

        DeviceProfile device =
                intent.getParcelableExtra("com.garmin.android.lib.connectdevicesync.EXTRA_SYNC_DEVICE_PROFILE");
        // When a profile is present its unit id and MAC address win, and the separate id and MAC
        // extras are never read.
        long unitId = (device != null) ? device.getUnitId() : -1L;
        String macAddress = (device != null) ? device.getMacAddress() : null;

        if (device == null) {
            unitId = intent.getLongExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_ID", -1L);
            macAddress = intent.getStringExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS");
        }

        // -1 is the default passed to getLongExtra, so an intent without a profile and without the
        // id extra stops here.
        if (unitId == -1L) {
            LOG.error(LogTags.deviceTag(unitId) + "Invalid remote device ID [" + unitId +
                "] for .processIntent(). Did you forget to set Gdi.Broadcasts." +
                "EXTRA_REMOTE_DEVICE_UNIT_ID in the intent?");
            return;
        }

        if (TextUtils.isEmpty(macAddress)) {
            LOG.error(LogTags.deviceTag(unitId) + "Empty mac address for .processIntent().");
            return;
        }

        switch (action) {
            case DeviceSyncService.ACTION_REQUEST_REAL_TIME_SYNC_UPLOAD:
                LOG.debug(LogTags.deviceTag(unitId) + "ACTION_REQUEST_REAL_TIME_SYNC_UPLOAD!");
                final String baseDir = intent.getStringExtra(DeviceSyncService.EXTRA_FILE_DIR);
                final String[] fileNames =
                        intent.getStringArrayExtra(DeviceSyncService.EXTRA_FILE_NAMES);
                final byte[] fileDataTypes =
                        intent.getByteArrayExtra(DeviceSyncService.EXTRA_FILE_DATA_TYPES);
                final byte[] fileDataSubTypes =
                        intent.getByteArrayExtra(DeviceSyncService.EXTRA_FILE_DATA_SUB_TYPES);
                // If the extra is absent, the ALWAYS_SHOW_PROGRESS fallback passed to fromName
                // applies.
                final ProgressVisibility progressVisibility =
                        ProgressVisibility.fromName(intent.getStringExtra(
                        DeviceSyncService.EXTRA_PROGRESS_VISIBILITY_POLICY),
                                             ProgressVisibility.ALWAYS_SHOW_PROGRESS);
                // Always tags the request with the fixed origin label and ignores any
                // EXTRA_SYNC_REQUEST_ORIGIN sent with the intent.
                DeviceSyncManager.getInstance().requestDeferredFileUpload(getSyncDelegate(),
                                        unitId,
                                        macAddress,
                                        baseDir,
                                        fileNames,
                                        fileDataTypes,
                                        fileDataSubTypes,
                                        progressVisibility,
                                        "REQUEST_REAL_TIME_SYNC_UPLOAD");
                break;
            case DeviceSyncService.ACTION_REQUEST_SYNC:
                LOG.debug(LogTags.deviceTag(unitId) + "ACTION_REQUEST_SYNC!");
                long downloadBitMask =
                        intent.getLongExtra(DeviceSyncService.EXTRA_DOWNLOAD_BIT_MASK, -1L);
                // Any negative mask, including the -1 default used when the extra is absent, is
                // replaced by the last sync time for this MAC; a mask of 0 is kept as it is.
                if (downloadBitMask <= -1L) {
                    downloadBitMask = getSyncDelegate().getLastSyncTime(macAddress);
                }
                final ProgressVisibility vis =
                        ProgressVisibility.fromName(intent.getStringExtra(
                        DeviceSyncService.EXTRA_PROGRESS_VISIBILITY_POLICY),
                                             ProgressVisibility.ALWAYS_SHOW_PROGRESS);
                // A null origin becomes "REQUEST_SYNC" in the startFullSync call below.
                final String syncOrigin =
                        intent.getStringExtra(DeviceSyncService.EXTRA_SYNC_REQUEST_ORIGIN);
                String updateMode =
                        intent.getStringExtra("com.garmin.android.lib.connectdevicesync.EXTRA_SOFTWARE_UPDATE_MODE");
                // Fall back to the boolean suppress flag when no update mode is given
                if (updateMode == null) {
                    // For example, with no mode extra and the suppress flag true, this yields
                    // "Block"; with the flag absent or false, it yields "Normal".
                    updateMode =
                            intent.getBooleanExtra("com.garmin.android.lib.connectdevicesync.EXTRA_SUPPRESS_SOFTWARE_DOWNLOAD",
                                                   false)
                            ? "Block"
                            : "Normal";
                }

                DeviceSyncManager.getInstance().startFullSync(getSyncDelegate(),
                                        unitId,
                                        macAddress,
                                        downloadBitMask,
                                        vis,
                                        (syncOrigin == null)
                                                ? "REQUEST_SYNC"
                                                : syncOrigin,
                                        updateMode);
                break;
            default:
                LOG.error(LogTags.deviceTag(unitId) + "Fix me developer! Action [" + action + "] not being " +
                    "handled in .processIntent()");
                break;
        }

    }

    /**
     * Asks the host config to start the sync service when the library is initialized and GdiClient
     * has no host config yet. It then gives a GdiSyncProxy delegate the application context and
     * publishes that proxy to the manager. Any exception is logged and swallowed, so onCreate
     * continues.
     */
    public void initGdi(final Context ctx) {
        try {
            if (SyncInitializer.isInitialized()) {
                SyncServiceConfigCallback config = getServiceConfig();
                if (config != null) {
                    final GdiClient client = GdiClient.getInstance(ctx);
                    if (client.getHostConfig() == null) {
                        config.startSyncService(ctx);
                    }
                }
            }

            // Comes from the manager's proxy when one is set, otherwise from the GdiSyncProxy
            // singleton.
            final SyncLifecycleDevice gdiProxy = getSyncDelegate();

            // Set the Context on the gdiProxy
            if (gdiProxy instanceof GdiSyncProxy) {
                ((GdiSyncProxy) gdiProxy).setContext(this.getApplicationContext());

                // Share the gdiProxy used by the Service
                if (DeviceSyncManager.getInstance().getGdiProxy() == null) {
                    // Set only when the manager has no proxy yet, so an existing proxy is never
                    // replaced, and later getSyncDelegate calls return this same instance.
                    DeviceSyncManager.getInstance().setGdiProxy(gdiProxy);
                }
            }
        } catch (Exception e) {
            LOG.error("Failed to initialize gdi proxy", e);
        }
    }

    private String getLogTag(long remoteDevice) {
        // For example, a device id of 42 gives "SYNC#DeviceSyncService[42]".
        StringBuilder tag = new StringBuilder();
        tag.append(TAG).append("[").append(remoteDevice).append("]");
        return tag.toString();
    }

    @NonNull
    private SyncLifecycleDevice getSyncDelegate() {
        SyncLifecycleDevice gdiProxy = DeviceSyncManager.getInstance().getGdiProxy();
        if (gdiProxy == null) {
            gdiProxy = GdiSyncProxy.getInstance();
        }
        return gdiProxy;
    }

    /**
     * @param callingUid the uid of the binder caller
     * @return true if the caller is allowed to use this service
     */
    private boolean isCallerAllowed(int callingUid) {
        // Starts out allowed and is narrowed below; a null package list throws AssertionError and
        // a shared uid throws IllegalStateException, and both propagate out of the binder call.
        boolean allowed = true;

        // Also check is there is a shared uid.
        String[] packackages = getApplicationContext()
                .getPackageManager()
                .getPackagesForUid(callingUid);
        if (packackages == null) {
            throw new AssertionError("PackageManager.getPackagesForUid should not return null here!");
        }

        // No call from external package can have the same uid than this service.
        // Again, sharedUserId is not allowed.
        // WARNING: if we change this behavior, that will have to check the package signatures
        switch (packackages.length) {
            case 0:
            case 1:
                // Compares the caller's first package with this application's own package name.
                boolean samePackage = getApplicationContext()
                                        .getPackageName()
                                        .equals(packackages[0]);
                SyncServiceConfigCallback config = getServiceConfig();
                // For example, a caller from another package is refused when the config is null,
                // but is allowed when config.isSupported(uid) returns true; a caller from this
                // package is always allowed.
                if (!samePackage && ((config == null) || !config.isSupported(callingUid))) {
                    allowed = false;
                }
                break;
            default:
                // A uid mapped to more than one package throws instead of returning false.
                throw new IllegalStateException("Shared UID is not allowed!");
        }
        return allowed;
    }

    /*
     * Inner classes
     */
    public class DeviceSyncHandler extends Handler {

        /**
         * Private, so only onCreate creates it, bound to the dispatch thread's looper.
         */
        private DeviceSyncHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Ignores messages without a payload and casts any other payload to Intent.
            if ((msg != null) && (msg.obj != null)) {
                handleIntent((Intent)msg.obj);
            }
        }

    }

    public DeviceSyncService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The intent is not inspected; every client gets the same binder.
        return binder;
    }

    @Override
    public void onCreate() {
        LOG.info("Creating DeviceSyncService...");
        super.onCreate();
        // The thread must be started before getLooper is called, and getLooper waits until the
        // looper exists.
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        handler = new DeviceSyncHandler(looper);
        // Runs after the handler exists; afterwards the manager is registered for events from the
        // device manager.
        initGdi(getApplicationContext());
        GdiClient.getInstance(getApplicationContext())
                 .getDeviceManager()
                 .addListener(DeviceSyncManager.getInstance());
    }

    @Override
    public void onDestroy() {
        LOG.info("Destroying DeviceSyncService...");
        // Quitting the looper discards any intents still queued and not yet handled.
        handlerThread.quit();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system may pass a null intent, which is ignored; START_NOT_STICKY keeps the service
        // from being recreated with a null intent after it is killed.
        if (intent != null) {
            // The intent is handled on the dispatch thread
            Message msg = handler.obtainMessage(0, intent);
            handler.sendMessage(msg);
        }
        return Service.START_NOT_STICKY;
    }

    /**
     * Each call first runs isCallerAllowed on Binder.getCallingUid(); a refused caller gets false,
     * null or no action, depending on the method.
     */
    public final class DeviceSyncBinder extends RemoteDeviceSync.RemoteDeviceSyncStub {

        private DeviceSyncBinder() {
            super();
        }

        @Override
        public boolean startSync(long deviceUnitId, String deviceMacAddress,
                                 long downloadBitMask, String progressVisibilityEnumName) throws RemoteException {
            // getCallingUid reports the remote caller only while a binder transaction is being
            // handled; in-process calls see this process's own uid.
            if (!isCallerAllowed(Binder.getCallingUid())) {
                return false;
            }
            return DeviceSyncManager.getInstance().requestSyncInternal(getSyncDelegate(), deviceUnitId, deviceMacAddress,
                    downloadBitMask, progressVisibilityEnumName);
        }

        @Override
        public void stopSync() throws RemoteException {
            if (!isCallerAllowed(Binder.getCallingUid())) {
                return;
            }
            // Quits the manager before stopping the service.
            DeviceSyncManager.getInstance().quit();
            DeviceSyncService.this.stopSelf();
        }

        @Override
        public boolean isServiceReady() throws RemoteException {
            if (!isCallerAllowed(Binder.getCallingUid())) {
                return false;
            }
            // Reports the same value as isSyncRunning.
            return DeviceSyncManager.getInstance().hasActiveSync();
        }

        @Override
        public void registerCallback(@Nullable final DeviceSyncConfigCallback deviceSyncConfigCallBack) {
            if (!isCallerAllowed(Binder.getCallingUid())) {
                return;
            }
            // A null callback leaves any exclude provider already set unchanged.
            if (deviceSyncConfigCallBack != null) {
                UploadManager.getInstance(DeviceSyncService.this).setExcludeProvider(new UploadManager.ExcludeProvider() {
                    @Override
                    @Nullable
                    public List<String> getExcludedFiles(long deviceUnitId) {
                        try {
                            return deviceSyncConfigCallBack.getConfigNames(deviceUnitId);
                        } catch (RemoteException ex) {
                            // A failed remote call makes the provider return null instead of
                            // throwing.
                            return null;
                        }
                    }
                });
            }
        }

        @Override
        public DeviceSyncResult getSyncResult(String deviceMacAddress) throws RemoteException {
            if (!isCallerAllowed(Binder.getCallingUid())) {
                return null;
            }
            return DeviceSyncManager.getInstance().getSyncResult(deviceMacAddress);
        }

        @Override
        public boolean isUserEnabled(long userEnabledPk) throws RemoteException {
            if (!isCallerAllowed(Binder.getCallingUid())) {
                return false;
            }
            if (!SyncInitializer.isInitialized()) {
                return false;
            }
            EnvironmentHost dataCb = SyncInitializer.getDataCallback();
            // True when the requested pk matches the host's current user pk, or when the host has
            // no user (-1), is active and the request is not -1. For example, with host pk -1 and
            // active, a request of 7 gives true, and a request of -1 also gives true through the
            // first clause.
            return ((dataCb.getUserProfilePk() == userEnabledPk)
                         || (
                               (userEnabledPk != -1L)
                               && (dataCb.getUserProfilePk() == -1L)
                               && dataCb.isActive()
                            )
                    );
        }

        @Override
        public boolean isSyncPending() throws RemoteException {
            if (!isCallerAllowed(Binder.getCallingUid())) {
                return false;
            }
            if (!SyncInitializer.isInitialized()) {
                return false;
            }
            // Pending is taken directly from whether the host reports itself active.
            return SyncInitializer.getDataCallback().isActive();
        }

        @Override
        public boolean isSyncRunning() throws RemoteException {
            if (!isCallerAllowed(Binder.getCallingUid())) {
                return false;
            }
            return DeviceSyncManager.getInstance().hasActiveSync();
        }

        @Override
        public boolean isDeviceBusy(String macAddress) throws RemoteException {
            if (!isCallerAllowed(Binder.getCallingUid())) {
                return false;
            }
            // Checks only the device with this MAC address, unlike isSyncRunning, which checks for
            // any active sync.
            return DeviceSyncManager.getInstance().isSyncing(macAddress);
        }

        @Override
        public DeviceSyncTransferProgress[] getAllTransferProgress() throws RemoteException {
            if (!isCallerAllowed(Binder.getCallingUid())) {
                return null;
            }
            return DeviceSyncManager.getInstance().getAllTransferProgress();
        }

        @Override
        public DeviceSyncTransferProgress getTransferProgress(String deviceMacAddress) throws RemoteException {
            if (!isCallerAllowed(Binder.getCallingUid())) {
                return null;
            }
            return DeviceSyncManager.getInstance().getTransferProgress(deviceMacAddress);
        }

        @Override
        public Bundle getDeviceBundle(String macAddress) throws RemoteException {
            if (!isCallerAllowed(Binder.getCallingUid())) {
                return null;
            }
            return DeviceSyncManager.getInstance().getSyncExtras(macAddress);
        }
    }
}
