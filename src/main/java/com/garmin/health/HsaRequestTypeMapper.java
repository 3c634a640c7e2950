/*
 * Translates a download transfer type into the request type of GDIHSAData.HSAFileXferRequest,
 * throwing UnknownFatTypeException for any transfer type without a case.
 */
package com.garmin.health;

import com.garmin.health.Exceptions.UnknownFatTypeException;
import com.garmin.proto.generated.GDIHSAData;

public final class HsaRequestTypeMapper {
   
    public static final GDIHSAData.HSAFileXferRequest.RequestType toRequestType(ProtobufDownloadManager.TransferType transferType) {
        return mapRequestType(transferType);
    }
    
    private static final GDIHSAData.HSAFileXferRequest.RequestType mapRequestType(ProtobufDownloadManager.TransferType transferType) {
        GDIHSAData.HSAFileXferRequest.RequestType type;
        switch (transferType) {
            case UHC: {
                type = GDIHSAData.HSAFileXferRequest.RequestType.UHC;
                break;
            }
            case LOGGING: {
                // LOGGING has no same-named request type and maps to CUSTOM.
                type = GDIHSAData.HSAFileXferRequest.RequestType.CUSTOM;
                break;
            }
            case ECG_CLINICAL: {
                type = GDIHSAData.HSAFileXferRequest.RequestType.ECG_CLINICAL;
                break;
            }
            // Any other constant throws here; a null transferType throws NullPointerException at
            // the switch itself, before default is reached.
            default: {
                throw new UnknownFatTypeException();
            }
        }
        
        return type;
    }
}
