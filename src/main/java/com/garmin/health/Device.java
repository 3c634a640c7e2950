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
    @h.o0_2
    String address();

    /**
     * Members from CoreDevice are redeclared here so they carry this interface's annotations.
     */
    @Override
    @h.o0_2
    String friendlyName();

    @Override
    @h.o0_2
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
    @h.o0_2
    SetupState setupState();

    @Override
    @h.o0_2
    ConnectionState connectionState();

    /**
     * Each support status is returned separately for its own feature.
     */
    @Override
    @h.o0_2
    SupportStatus connectIqLaunchSupportStatus();

    @Override
    @h.o0_2
    SupportStatus notificationSupportStatus();

    @Override
    @h.o0_2
    SupportStatus batteryPercentageSupportStatus();

    @Override
    @h.o0_2
    SupportStatus dataLoggingSupportStatus();

    /**
     * @see CoreDevice#batteryPercentage()
     *
     * @return Current battery percentage.
     */
    @Override
    @h.o0_2 com.google.common.util.concurrent.s1_2<Integer> batteryPercentage();

    /**
     * Launch a Connect IQ app on this device
     *
     * @param appItem a launchable ConnectIq app.
     *
     * @return a future with the result of the launch attempt.
     */
    @Override
    @h.o0_2 com.google.common.util.concurrent.s1_2<Boolean> launchConnectIqApp(ConnectIqItem appItem);

    /**
     * Retrieves the installed applications that can be launched.
     * @return List of installed applications that can be launched
     */
    @Override
    @h.o0_2 com.google.common.util.concurrent.s1_2<List<ConnectIqItem>> getLaunchableConnectIqApps();

    /**
     * Set of logging capabilities supported by this device.
     */
    @Override
    @h.q0_2 Set<LoggingType> supportedLoggingTypes();

    /**
     * Check if data for one or more logging types is currently being downloaded.
     *
     * @return True if downloading is in progress; False if downloading is not in progress.
     */
    boolean isDownloadingLoggedData();
}
