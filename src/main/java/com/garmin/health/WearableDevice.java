package com.garmin.health;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.AnyRes;
import com.garmin.health.customlog.LoggingType;
import com.garmin.health.settings.ConnectIqItem;
import com.garmin.health.settings.SupportStatus;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.Set;

/**
 * Interface representing a legacy wearable device.
 *
 * @hide
 *
 */

@Deprecated
public interface WearableDevice extends Toggleable {

    /**
     * Retrieve the model of the device
     *
     * @return The device model
     */
    @NonNull
    DeviceModel model();

    /**
     * Retrieve the unique id of the device
     *
     * @return The unit ID
     */
    long unitId();

    /**
     * Retrieve the friendly name of the device
     *
     * @return The friendly name of the device
     */
    @NonNull
    String friendlyName();

    /**
     * Retrieve the Bluetooth address of the device
     *
     * @return The device's Bluetooth address
     */
    @NonNull
    String address();

    /**
     * Retrieve the resource ID of an associated image for the device
     *
     * @return The resource ID of an associated image for the device
     */
    @AnyRes
    int image();

    /**
     * Retrieve the battery percentage of the device
     *
     * @return The battery percentage of the device
     */
    @NonNull
    ListenableFuture<Integer> batteryPercentage();

    /**
     * Retrieve the firmware version of the device
     *
     * @return The device firmware version
     */
    int firmwareVersion();

    /**
     * Retrieve the current support status of battery percentage updates
     *
     * @return The support level of battery percentage updates
     */
    @NonNull
    SupportStatus batteryPercentageSupportStatus();

    /**
     * Retrieve the current support status of data logging
     *
     * @return The support level of data logging
     */
    @NonNull
    SupportStatus dataLoggingSupportStatus();

    /**
     * Retrieve the current support status of Connect IQ launches
     *
     * @return The support level of Connect IQ launches
     */
    @NonNull
    SupportStatus connectIqLaunchSupportStatus();

    /**
     * Retrieve the current support status of Notifications
     *
     * @return The support level of Notifications
     */
    @NonNull
    SupportStatus notificationSupportStatus();

    /**
     * Retrieve the Connect IQ apps that can be launched on the device
     *
     * @return a future that holds the list of launchable Connect IQ items
     * of the device
     *
     * @hide
     */
    @NonNull
    ListenableFuture<List<ConnectIqItem>> getLaunchableConnectIqApps();

    /**
     * Open a CIQ app on a device
     *
     * @param iqItem The Connect IQ item to launch
     * @return async result on a boolean of whether the launch was successful
     *
     * @hide
     */
    @NonNull
    ListenableFuture<Boolean> launchConnectIqApp(ConnectIqItem iqItem);

    /**
     * Retrieve the current setup state of the device
     *
     * @return State of the device setup
     */
    @NonNull
    SetupState setupState();

    /**
     * Retrieve the current connection state of the device
     *
     * @return Connection state of the device
     */
    @NonNull
    ConnectionState connectionState();

    /**
     * Retrieve the list of logging types supported by this device, or null
     * if no types were set
     *
     * @return set of supported logging types for this device
     *
     * @hide
     */
    @Nullable
    Set<LoggingType> supportedLoggingTypes();
}
