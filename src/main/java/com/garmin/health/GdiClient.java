/*
 * Holds one process-wide client that owns a DeviceConnectionManager and an optional HostConfig,
 * created lazily under a shared lock. A ClientConfiguration must be stored first, through
 * setClientConfig or getInstanceWithConfig/initialize, before getInstance can build the instance;
 * once it is built, the configuration cannot change. Construction configures services, creates the
 * connection manager and registers a default pairing callback. Later calls reach devices through
 * getCoreManager or getCapability. Nested GdiIntentKeys gathers intent action and extra names.
 */
package com.garmin.health;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;

import com.garmin.device.datatypes.DeviceProfile;

public final class GdiClient implements SettingsReader {
    public static final String TAG_PREFIX = "GDI#";
    public static final String SHORT_PREFIX = "GDI_";
    public static final int TIMEOUT_SECONDS = 30;
    public static final String PACKAGE_PREFIX = "com.garmin.android.gdi.";
    private static final LogSupport.Logger LOG = LogSupport.LoggerFactory.getLogger(TAG_PREFIX + "Gdi");
    public static boolean DEBUG = false;

    /**
     * Zero-length array used only as the monitor guarding instance and clientConfig; Java monitors
     * are reentrant, so getInstanceWithConfig can call getInstance while holding it.
     */
    private static final byte[] LOCK = new byte[0];
    private static GdiClient instance = null;
    @androidx.annotation.Nullable
    private static ClientConfiguration clientConfig = null;

    @androidx.annotation.NonNull
    private DeviceConnectionManager coreManager;
    @androidx.annotation.Nullable
    private HostConfig hostConfig = null;

    @androidx.annotation.NonNull
    public static GdiClient getInstance(@androidx.annotation.NonNull Context context) {
        synchronized (LOCK) {
            // Creation happens at most once; later calls return the same instance and ignore any
            // configuration change.
            if (instance == null) {
                if (clientConfig != null) {
                    //initializing the core manager
                    instance = new GdiClient(context, clientConfig);

                    // Runs after the constructor, on the same configuration the instance was built
                    // from.
                    ServiceTypeUtils.configureRealTimeServices(clientConfig);
                } else {
                    LOG.error("GdiClientConfiguaration has not bee set.");
                    // Thrown when no configuration was ever stored; instance stays null, so a
                    // later call can succeed after configuring.
                    throw new IllegalStateException("App must call initialize or setClientConfig before accessing Gdi");
                }
            }

            return instance;
        }
    }

    public BluetoothPairingHandler getDeviceManager() {
        return this.coreManager;
    }

    @androidx.annotation.Nullable
    public DeviceProfile getDeviceProfile(@androidx.annotation.Nullable String address) {
        // The address is passed through unchecked, including null.
        return getCoreManager().findProfileByName(address);
    }

    @androidx.annotation.NonNull
    public static GdiClient getInstanceWithConfig(@androidx.annotation.NonNull Context context,
                                                  @androidx.annotation.Nullable ClientConfiguration config) {
        synchronized (LOCK) {
            // Once an instance exists, a new config is ignored and the existing instance is
            // returned; a null config with nothing stored earlier ends in getInstance's
            // IllegalStateException.
            if (instance == null && config != null) {
                clientConfig = config;
                // When this call also creates the instance, getInstance invokes
                // configureRealTimeServices again with the same config.
                ServiceTypeUtils.configureRealTimeServices(config);
            }

            return getInstance(context);
        }
    }

    public static void initialize(@androidx.annotation.NonNull Context context,
                                  @androidx.annotation.NonNull ClientConfiguration appConfig,
                                  @androidx.annotation.NonNull HostConfig hostConfig) {
        // Host config is applied after the instance exists, replacing any earlier one on every
        // call.
        getInstanceWithConfig(context, appConfig).setHostConfig(hostConfig);
    }

    @Deprecated
    public static void setClientConfig(@androidx.annotation.NonNull ClientConfiguration config) {
        synchronized (LOCK) {
            // Allowed only before the first instance is built; afterwards it throws, since the
            // running instance was built from the earlier configuration.
            if (instance == null) {
                clientConfig = config;
                ServiceTypeUtils.configureRealTimeServices(config);
            } else {
                throw new IllegalStateException("Cannot change GDI configuration after Gdi was started");
            }
        }
    }

    /**
     * A null argument turns off host configuration, and replacing or clearing an existing one logs
     * a warning.
     */
    public void setHostConfig(@androidx.annotation.Nullable HostConfig config) {
        if (this.hostConfig != null) {
            if (config != null) {
                LOG.warn("Overwriting non-null HostConfiguration");
            } else {
                LOG.warn("Disabling non-null HostConfiguration");
            }
        }
        this.hostConfig = config;

    }

    @Override
    @androidx.annotation.Nullable
    public <T> T getCapability(@androidx.annotation.Nullable String macAddress, @androidx.annotation.NonNull Class<T> tClass) {
        // TextUtils.isEmpty treats null and "" alike, so both return null without consulting the
        // core manager.
        return TextUtils.isEmpty(macAddress) ? null : getCoreManager().getCapability(macAddress, tClass);
    }

    private GdiClient(@androidx.annotation.NonNull Context context, @androidx.annotation.NonNull ClientConfiguration config) {
        LOG.debug("initialize start");

        // Retrieve the BluetoothAdapter
        BluetoothAdapter.getDefaultAdapter();

        // Services are configured from the config before the connection manager is created from
        // that same config and context.
        ServiceConfigurator.configure(config, context);

        // Set up the core manager.
        coreManager = new DeviceConnectionManager(context, config);

        // Register the default pairing callback
        AuthRegistry.getInstance().addListener(new DefaultPairingCallback(context));

        LOG.debug("initialize end");
    }

    @androidx.annotation.NonNull
    public static GdiClient requireInstance() {
        // Never creates an instance; use it only where getInstance or initialize must already have
        // run.
        synchronized (LOCK) {
            if (instance != null) {
                return instance;
            } else {
                throw new IllegalStateException("Cannot access Gdi without supplying GdiClientConfiguration and Context");
            }
        }
    }

    @androidx.annotation.Nullable
    public HostConfig getHostConfig() {
        return this.hostConfig;
    }

    /**
     * Returns the connection manager's service locator, not the manager itself, which
     * getDeviceManager exposes as a BluetoothPairingHandler.
     */
    public DeviceRegistry getCoreManager() {
        return coreManager.getServiceLocator();
    }

    /**
     * Each key is PACKAGE_PREFIX plus a suffix, e.g. FILE_READY_ACTION is
     * "com.garmin.android.gdi.ACTION_FILE_READY".
     */
    public static final class GdiIntentKeys {
        //REMOTE DEVICE INFO INTENT KEYS
        public static final String REMOTE_DEVICE_PROFILE_KEY = PACKAGE_PREFIX + "EXTRA_REMOTE_DEVICE_PROFILE";
        public static final String GATT_STATUS_KEY = PACKAGE_PREFIX + "EXTRA_GATT_STATUS_VALUE";
        public static final String FAILURE_CODE_KEY = PACKAGE_PREFIX + "EXTRA_FAILURE_CODE";
        public static final String FAILURE_REASON_KEY = PACKAGE_PREFIX + "EXTRA_FAILURE_REASON";
        public static final String REMOTE_DEVICE_MAC_ADDRESS_KEY = PACKAGE_PREFIX + "EXTRA_REMOTE_DEVICE_MAC_ADDRESS";
        public static final String REMOTE_DEVICE_UNIT_ID_KEY = PACKAGE_PREFIX + "EXTRA_REMOTE_DEVICE_UNIT_ID";

        //FILE INTENT KEYS
        public static final String FILE_READY_ACTION = PACKAGE_PREFIX + "ACTION_FILE_READY";
        public static final String FILE_BYTES_TRANSFERRED_KEY = PACKAGE_PREFIX + "EXTRA_FILE_BYTES_TRANSFERRED";
        public static final String FILE_DATA_SUB_TYPE_KEY = PACKAGE_PREFIX + "EXTRA_FILE_DATA_SUB_TYPE";
        public static final String FILE_DATA_TYPE_KEY = PACKAGE_PREFIX + "EXTRA_FILE_DATA_TYPE";
        public static final String FILE_SIZE_KEY = PACKAGE_PREFIX + "EXTRA_FILE_SIZE";
        public static final String ITEM_ID_KEY = PACKAGE_PREFIX + "EXTRA_ITEM_ID";

        //SYNC REQUEST KEYS
        public static final String SYNC_REQUEST_RECEIVED_ACTION = PACKAGE_PREFIX + "ACTION_ON_SYNC_REQUEST_MESSAGE_RECEIVED";
        public static final String DOWNLOAD_BIT_MASK_KEY = PACKAGE_PREFIX + "EXTRA_DOWNLOAD_BIT_MASK";
        public static final String SYNC_REQUEST_OPTION_KEY = PACKAGE_PREFIX + "EXTRA_SYNC_REQUEST_OPTION";

        //PAIRING KEYS
        public static final String PAIRING_PASSKEY_REQUIRED_ACTION = PACKAGE_PREFIX + "ACTION_PAIRING_PASSKEY_REQUIRED";
        public static final String DEVICE_AUTHENTICATED_ACTION = PACKAGE_PREFIX + "ACTION_DEVICE_AUTHENTICATED";
        public static final String GCM_AUTH_NEGOTIATION_BEGIN_BONDED_ACTION = PACKAGE_PREFIX + "ACTION_GCM_AUTH_NEGOTIATION_BEGIN_WHILE_BONDED";
        public static final String PAIRING_PASSKEY_TIMEOUT_KEY = PACKAGE_PREFIX + "EXTRA_PAIRING_PASSKEY_TIMEOUT";
        public static final String LONG_TERM_KEY = PACKAGE_PREFIX + "EXTRA_LONG_TERM_KEY";
        public static final String ENCRYPTED_DIVERSIFIER_KEY = PACKAGE_PREFIX + "EXTRA_ENCRYPTED_DIVERSIFIER";
        public static final String RANDOM_NUMBER_KEY = PACKAGE_PREFIX + "EXTRA_RANDOM_NUMBER";
    }
}
