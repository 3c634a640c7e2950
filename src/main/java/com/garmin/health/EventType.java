/*
 * Maps each device event kind to the string it is reported under, held in the public
 * eventTypeValue field.
 */
package com.garmin.health;

public enum EventType {
    GARMIN_DEVICE_SYNC("ConnectMobileDeviceSync"),
    GARMIN_DEVICE_HANDSHAKE("ConnectMobileHandshake"),
    GARMIN_DEVICE_PAIRING("ConnectMobileDevicePair"),
    GARMIN_DEVICE_DISCONNECT("ConnectMobileDeviceDisconnect");

    public String eventTypeValue;

    EventType(String omtEventTypeValue) {
        eventTypeValue = omtEventTypeValue;
    }
}
