/*
 * Callback contract: maps a device's HSAFileXferRequest type to an HSAFileXferNotification and
 * sends an int status.
 */
package com.garmin.health;

import com.garmin.proto.generated.GDIHSAData;

public interface HsaFileXferHandler {
    void sendStatus(CoreDevice device, int response);
    GDIHSAData.HSAFileXferNotification handleRequest(CoreDevice device, GDIHSAData.HSAFileXferRequest.RequestType request) throws Exception;
}
