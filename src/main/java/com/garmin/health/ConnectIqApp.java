package com.garmin.health;

import com.garmin.proto.generated.GDIConnectIQInstalledApps;

import java.util.UUID;

/**
 * One Connect IQ app on a device, as ConnectIqAppUtil builds it from settings items or from an
 * installed-apps response.
 */
public class ConnectIqApp {
    /** Native app id of an app the response gives none for (chosen here: -1, no valid id). */
    public static final int UNKNOWN_ID = -1;

    private final UUID id;
    private final String name;
    private final int version;
    private final int filesize;
    private final boolean disabled;
    private final int nativeAppId;
    private final GDIConnectIQInstalledApps.AppType appType;

    public ConnectIqApp(UUID id, GDIConnectIQInstalledApps.AppType appType, boolean disabled) {
        this(id, null, 0, 0, disabled, UNKNOWN_ID, appType);
    }

    /** storeAppId: the app's 16-byte store id, as ConnectIqAppUtil.uuidToBytes writes it. */
    public ConnectIqApp(byte[] storeAppId, String name, int version, int filesize, boolean disabled,
                        int nativeAppId, GDIConnectIQInstalledApps.AppType appType) {
        this(ConnectIqAppUtil.bytesToUuid(storeAppId), name, version, filesize, disabled, nativeAppId, appType);
    }

    private ConnectIqApp(UUID id, String name, int version, int filesize, boolean disabled,
                         int nativeAppId, GDIConnectIQInstalledApps.AppType appType) {
        this.id = id;
        this.name = name;
        this.version = version;
        this.filesize = filesize;
        this.disabled = disabled;
        this.nativeAppId = nativeAppId;
        this.appType = appType;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public int getNativeAppId() {
        return nativeAppId;
    }

    public GDIConnectIQInstalledApps.AppType getAppType() {
        return appType;
    }
}
