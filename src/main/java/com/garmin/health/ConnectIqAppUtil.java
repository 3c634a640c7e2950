/*
 * Converts between installed Connect IQ app records and settings items, and between UUIDs and
 * 16-byte arrays. Apps read from a device response by fromInstalledAppsResponse are narrowed by
 * type, native id or disabled flag and turned into items. Settings go the other way through
 * buildAppList or buildAppListWithActivities, which emit one app per enabled or supported item
 * with a disabled flag. validateSelection rejects enabled items the device does not list as
 * supported. All methods are static and keep no state.
 */
package com.garmin.health;

import com.garmin.health.settings.ConnectIqItem;
import com.garmin.proto.generated.GDIConnectIQInstalledApps;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class ConnectIqAppUtil {

    public static ConnectIqItem toConnectIqItem(ConnectIqApp installedApp) {
        return new ConnectIqItem(installedApp.getId(), installedApp.getName());
    }

    /**
     * Checks widgets first, then apps, and throws IllegalStateException naming the first enabled
     * item missing from its supported list; membership uses ConnectIqItem equality. A null enabled
     * or supported list skips that half of the check, and empty enabled lists pass.
     */
    public static void validateSelection(List<ConnectIqItem> enabledApps,
                                         List<ConnectIqItem> enabledWidgets,
                                         List<ConnectIqItem> supportedApps,
                                         List<ConnectIqItem> supportedWidgets) {
        if (enabledWidgets != null && supportedWidgets != null) {
            for (ConnectIqItem widget : enabledWidgets) {
                if (!supportedWidgets.contains(widget)) {
                    throw new IllegalStateException("settings cannot contain screen (" + widget.getName() + ") that device does not support");
                }
            }
        }

        if (enabledApps!= null && supportedApps != null) {
            for (ConnectIqItem app : enabledApps) {
                if (!supportedApps.contains(app)) {
                    throw new IllegalStateException("settings cannot contain app (" + app.getName() + ") that device does not support");
                }
            }
        }
    }

    /**
     * Keeps only the item's id; the name is not carried into the app.
     */
    public static ConnectIqApp toConnectIqApp(ConnectIqItem screen, GDIConnectIQInstalledApps.AppType appType, boolean disabled) {
        return new ConnectIqApp(screen.getId(), appType, disabled);
    }

    public static ConnectIqApp createConnectIqApp(UUID uuid, GDIConnectIQInstalledApps.AppType appType, boolean disabled) {
        return new ConnectIqApp(uuid, appType, disabled);
    }

    /**
     * Drops apps that have a native id and keeps those whose native id is UNKNOWN_ID. A null list throws
     * NullPointerException.
     */
    public static List<ConnectIqApp> excludeNativeApps(List<ConnectIqApp> installedApps) {
        List<ConnectIqApp> result = new ArrayList<>();

        for (ConnectIqApp installedApp : installedApps) {
            if (installedApp.getNativeAppId() == ConnectIqApp.UNKNOWN_ID) {
                result.add(installedApp);
            }
        }

        return result;
    }

    /**
     * Narrows by type first, then drops disabled apps; a null list gives an empty result through
     * filterByType.
     */
    public static List<ConnectIqItem> getVisibleItems(GDIConnectIQInstalledApps.AppType appType, List<ConnectIqApp> ciqApps) {
        List<ConnectIqApp> apps = filterByType(appType, ciqApps);
        List<ConnectIqItem> result = new ArrayList<>();

        for (ConnectIqApp app : apps) {
            if (!app.isDisabled()) {
                result.add(toConnectIqItem(app));
            }
        }

        return result;
    }

    public static List<ConnectIqApp> filterByType(GDIConnectIQInstalledApps.AppType appType, List<ConnectIqApp> installedApps) {
        List<ConnectIqApp> result = new ArrayList<>();
        // A null list yields an empty result rather than an exception.
        if (installedApps != null) {
            for (ConnectIqApp installedApp : installedApps) {
                if (installedApp.getAppType() == appType) {
                    result.add(installedApp);
                }
            }
        }

        return result;
    }

    public static List<ConnectIqApp> fromInstalledAppsResponse(GDIConnectIQInstalledApps.GetInstalledAppsResponse response) {
        List<ConnectIqApp> installedApps = new ArrayList<>();

        // A null response gives an empty list.
        if (response != null) {
            for (GDIConnectIQInstalledApps.GetInstalledAppsResponse.InstalledApp app : response.getInstalledAppList()) {
                // An absent native id is stored as UNKNOWN_ID, which is the value
                // excludeNativeApps keeps.
                int nativeAppId = app.hasNativeAppId() ? app.getNativeAppId() : ConnectIqApp.UNKNOWN_ID;
                installedApps.add(new ConnectIqApp(app.getStoreAppId().toByteArray(), app.getName(), app.getVersion(), app.getFilesize(), app.getDisabled(), nativeAppId, app.getAppType()));
            }
        }

        return installedApps;
    }


    /**
     * Watch apps come first, then widgets, each group in the order buildItemList produces.
     */
    public static List<ConnectIqApp> buildAppList(List<ConnectIqItem> enabledApps,
                                                  List<ConnectIqItem> enabledScreens,
                                                  List<ConnectIqItem> supportedApps,
                                                  List<ConnectIqItem> supportedScreens) {
        List<ConnectIqApp> result = new ArrayList<>();

        result.addAll(buildItemList(GDIConnectIQInstalledApps.AppType.WATCH_APP, enabledApps, supportedApps));
        result.addAll(buildItemList(GDIConnectIQInstalledApps.AppType.WIDGET, enabledScreens, supportedScreens));

        return result;
    }

    /**
     * Same as buildAppList, with an ACTIVITY group appended after the widgets.
     */
    public static List<ConnectIqApp> buildAppListWithActivities(List<ConnectIqItem> enabledApps,
                                                                List<ConnectIqItem> enabledScreens,
                                                                List<ConnectIqItem> enabledActivities,
                                                                List<ConnectIqItem> supportedApps,
                                                                List<ConnectIqItem> supportedScreens,
                                                                List<ConnectIqItem> supportedActivities) {
        List<ConnectIqApp> result = new ArrayList<>();

        result.addAll(buildItemList(GDIConnectIQInstalledApps.AppType.WATCH_APP, enabledApps, supportedApps));
        result.addAll(buildItemList(GDIConnectIQInstalledApps.AppType.WIDGET, enabledScreens, supportedScreens));
        result.addAll(buildItemList(GDIConnectIQInstalledApps.AppType.ACTIVITY, enabledActivities, supportedActivities));

        return result;
    }

    // Enabled items come first; supported items that are not enabled are added as disabled
    private static List<ConnectIqApp> buildItemList(GDIConnectIQInstalledApps.AppType appType,
                                                    List<ConnectIqItem> enabledItems,
                                                    List<ConnectIqItem> supportedItems) {
        List<ConnectIqApp> result = new ArrayList<>();
        // Holds the ids of enabled items, so a supported item is skipped when an enabled item has
        // the same UUID.
        Set<UUID> enabledIds = new HashSet<>();

        // With no enabled list, every supported item comes out disabled. Enabled items are not
        // checked against the supported list, and duplicates are added twice.
        if (enabledItems != null) {
            for (ConnectIqItem connectIqItem : enabledItems) {
                result.add(toConnectIqApp(connectIqItem, appType, false));
                enabledIds.add(connectIqItem.getId());
            }
        }

        // Example: enabled [A] with supported [A, B] gives [A enabled, B disabled]. A null
        // supported list throws NullPointerException here.
        for (ConnectIqItem supportedItem : supportedItems) {
            if (!enabledIds.contains(supportedItem.getId())) {
                result.add(toConnectIqApp(supportedItem, appType, true));
            }
        }

        return result;
    }

    /**
     * Writes the most significant 64 bits and then the least significant, big-endian, so the hex
     * digits of the UUID's string form appear in the same order in the 16 bytes.
     */
    public static byte[] uuidToBytes(UUID uuid) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[16]);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        byteBuffer.putLong(uuid.getMostSignificantBits());
        byteBuffer.putLong(uuid.getLeastSignificantBits());

        return byteBuffer.array();
    }

    /**
     * Reverses uuidToBytes by reading two big-endian longs from the start. Bytes past the
     * sixteenth are ignored, and fewer than 16 throw BufferUnderflowException.
     */
    public static UUID bytesToUuid(byte[] bytes) {
        ByteBuffer bb = ByteBuffer.wrap(bytes);
        bb.order(ByteOrder.BIG_ENDIAN);
        long high = bb.getLong();
        long low = bb.getLong();

        return new UUID(high, low);
    }

    /**
     * Unlike getVisibleItems, this keeps disabled apps; a null list gives an empty result.
     */
    public static List<ConnectIqItem> toConnectIqItems(GDIConnectIQInstalledApps.AppType appType, List<ConnectIqApp> installedApps) {
        List<ConnectIqItem> result = new ArrayList<>();

        if (installedApps != null) {
            for (ConnectIqApp installedApp : installedApps) {
                if (installedApp.getAppType() == appType) {
                    result.add(ConnectIqAppUtil.toConnectIqItem(installedApp));
                }
            }
        }

        return result;
    }
}
