package com.garmin.health;

import com.garmin.health.customlog.LoggingType;
import com.garmin.health.settings.ConnectIqItem;
import com.garmin.health.settings.SupportStatus;
import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import java.util.List;
import java.util.Set;

/**
 * A device paired with the host.
 */
@HealthApi(FlavorProfile.STREAMING)
public interface Device extends CoreDevice {

    /**
     * MAC address for this device
     */
    @Override
    @androidx.annotation.NonNull
    String address();

    /**
     * Members from CoreDevice are redeclared here so they carry this interface's annotations.
     */
    @Override
    @androidx.annotation.NonNull
    String friendlyName();

    @Override
    @androidx.annotation.NonNull
    DeviceModel model();

    /**
     * Primitive returns carry no annotation, unlike the object-returning members.
     */
    @Override
    int firmwareVersion();

    @Override
    int image();

    /**
     * Identifies this device within the bounds of the app.
     *
     * @return The unit id of this device.
     */
    @Override
    long unitId();

    /**
     * Same redeclaration as above; the signature matches CoreDevice.
     */
    @Override
    @androidx.annotation.NonNull
    SetupState setupState();

    @Override
    @androidx.annotation.NonNull
    ConnectionState connectionState();

    /**
     * Each support status is returned separately for its own feature.
     */
    @Override
    @androidx.annotation.NonNull
    SupportStatus connectIqLaunchSupportStatus();

    @Override
    @androidx.annotation.NonNull
    SupportStatus notificationSupportStatus();

    @Override
    @androidx.annotation.NonNull
    SupportStatus batteryPercentageSupportStatus();

    @Override
    @androidx.annotation.NonNull
    SupportStatus dataLoggingSupportStatus();

    /**
     * @see CoreDevice#batteryPercentage()
     *
     * @return Current battery percentage.
     */
    @Override
    @androidx.annotation.NonNull com.google.common.util.concurrent.ListenableFuture<Integer> batteryPercentage();

    /**
     * Launch a Connect IQ app on this device
     *
     * @param appItem a launchable ConnectIq app.
     *
     * @return a future with the result of the launch attempt.
     */
    @Override
    @androidx.annotation.NonNull com.google.common.util.concurrent.ListenableFuture<Boolean> launchConnectIqApp(ConnectIqItem appItem);

    /**
     * Retrieves the installed applications that can be launched.
     * @return List of installed applications that can be launched
     */
    @Override
    @androidx.annotation.NonNull com.google.common.util.concurrent.ListenableFuture<List<ConnectIqItem>> getLaunchableConnectIqApps();

    /**
     * Set of logging capabilities supported by this device.
     */
    @Override
    @androidx.annotation.Nullable Set<LoggingType> supportedLoggingTypes();

    /**
     * Check if data for one or more logging types is currently being downloaded.
     *
     * @return True if downloading is in progress; False if downloading is not in progress.
     */
    boolean isDownloadingLoggedData();
}
