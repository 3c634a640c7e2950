/*
 * Attaches a DataTransferService to a Smart envelope and reads it back. It also plugs
 * data-transfer capabilities into the shared feature-capabilities messages.
 * setAppFeatureCapabilities stores a built CapabilitiesRequest in the dataXferRequest extension of
 * a FeatureCapabilitiesRequest, and getFeatureCapabilities pulls the CapabilitiesResponse from the
 * dataXferResponse extension. One registerExtensions call prepares a parsing registry for both the
 * envelope and the capability messages.
 */
package com.garmin.proto.datatransfer;

import com.garmin.proto.generated.GDICore.FeatureCapabilitiesRequest;
import com.garmin.proto.generated.GDICore.FeatureCapabilitiesResponse;
import com.garmin.proto.generated.GDIDataTransferExtension;
import com.garmin.proto.generated.GDIDataTransferProto;
import com.garmin.proto.generated.GDIDataTransferProto.CapabilitiesRequest;
import com.garmin.proto.generated.GDIDataTransferProto.CapabilitiesResponse;
import com.garmin.proto.generated.GDIDataTransferProto.DataTransferService;
import com.garmin.proto.generated.GDISmartProto.Smart;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.protobuf.ExtensionRegistryLite;

public class GDIDataTransferUtil {

    @Deprecated
    @NotNull
    public static Smart createSmart(@NotNull final DataTransferService service) {
        final Smart.Builder bldr = Smart.newBuilder();
        setService(bldr, service);
        return bldr.build();
    }

    @NotNull
    public static Smart createSmart(@NotNull final DataTransferService.Builder builder) {
        return createSmart(builder.build());
    }

    private GDIDataTransferUtil() {
    }

    @Nullable
    public static CapabilitiesResponse getFeatureCapabilities(@NotNull final FeatureCapabilitiesResponse response) {
        // response must not be null; a response lacking the data-transfer extension gives null.
        if (response.hasExtension(CapabilitiesResponse.dataXferResponse)) {
            return response.getExtension(CapabilitiesResponse.dataXferResponse);
        }
        return null;
    }

    @Nullable
    public static DataTransferService getService(@Nullable final Smart smart) {
        if (smart != null && smart.hasExtension(GDIDataTransferExtension.dataTransferService)) {
            return smart.getExtension(GDIDataTransferExtension.dataTransferService);
        }
        return null;
    }

    public static void registerExtensions(@NotNull final ExtensionRegistryLite registry) {
        // These two calls register different extension sets: the service extension on Smart, and
        // the capability request and response extensions declared in GDIDataTransferProto. Without
        // the second call, getFeatureCapabilities returns null on parsed responses.
        GDIDataTransferExtension.registerAllExtensions(registry);
        GDIDataTransferProto.registerAllExtensions(registry);
    }

    public static void setAppFeatureCapabilities(@NotNull FeatureCapabilitiesRequest.Builder builder,
                                                 @NotNull CapabilitiesRequest.Builder capabilitiesBuilder) {
        // The capabilities builder is built here, so later changes to it do not reach the request.
        builder.setExtension(CapabilitiesRequest.dataXferRequest, capabilitiesBuilder.build());
    }

    @Deprecated
    public static void setService(@NotNull Smart.Builder smartBuilder, @NotNull DataTransferService service) {
        smartBuilder.setExtension(GDIDataTransferExtension.dataTransferService, service);
    }
}
