package com.garmin.proto.ciqhttp;

import com.garmin.proto.generated.GDIConnectIQHTTPExtension;
import com.garmin.proto.generated.GDIConnectIQHTTPProto;
import com.garmin.proto.generated.GDICore;
import com.garmin.proto.generated.GDISmartProto;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;

import com.google.protobuf.ExtensionRegistryLite;

/**
 * Static helpers for the ConnectIQHTTP service on Smart messages and for ConnectIQ capabilities on
 * feature capability requests and responses; not instantiable.
 */
public class GDIConnectIQHTTPUtil {

    /** Get a new SMART object that carries the given ConnectIQHTTP service
     * @param service The ConnectIQHTTP service
     */
    @NotNull
    @Deprecated
    public static GDISmartProto.Smart createSmart(
            @NotNull GDIConnectIQHTTPProto.ConnectIQHTTPService service) {
        GDISmartProto.Smart.Builder smartBuilder = GDISmartProto.Smart.newBuilder();
        setService(smartBuilder, service);
        return smartBuilder.build();
    }

    /**
     * Set the ConnectIQ capabilities request on a feature capabilities request.
     */
    @Deprecated
    public static void setAppFeatureCapabilities(@NotNull GDICore.FeatureCapabilitiesRequest.Builder builder,
                                                 @NotNull GDIConnectIQHTTPProto.CapabilitiesRequest capabilitiesRequest) {
        // Replaces any ConnectIQ capabilities request already set on the builder.
        builder.setExtension(GDIConnectIQHTTPProto.CapabilitiesRequest.connectIqRequest, capabilitiesRequest);
    }

    /**
     * Set the built ConnectIQ capabilities request on a feature capabilities request.
     */
    public static void setAppFeatureCapabilities(@NotNull GDICore.FeatureCapabilitiesRequest.Builder builder,
                                                 @NotNull GDIConnectIQHTTPProto.CapabilitiesRequest.Builder capabilitiesRequestBuilder) {
        // Builds the request first; the same extension as the deprecated overload, so either
        // replaces the other.
        builder.setExtension(GDIConnectIQHTTPProto.CapabilitiesRequest.connectIqRequest, capabilitiesRequestBuilder.build());
    }

    /** Get a new SMART object that carries the built ConnectIQHTTP service
     * @param serviceBuilder Builder for the ConnectIQHTTP service
     */
    @NotNull
    public static GDISmartProto.Smart createSmart(
            @NotNull GDIConnectIQHTTPProto.ConnectIQHTTPService.Builder serviceBuilder) {
        // Builds the service first, then uses the deprecated overload, which goes through the
        // deprecated setService.
        return GDIConnectIQHTTPUtil.createSmart(serviceBuilder.build());
    }

    private GDIConnectIQHTTPUtil(){}

    @Nullable
    public static GDIConnectIQHTTPProto.CapabilitiesResponse getDeviceFeatureCapabilities(@NotNull GDICore.FeatureCapabilitiesResponse response) {
        // Unlike getService, the response must not be null; without the extension this returns
        // null. The response key is also named connectIqRequest, on CapabilitiesResponse.
        if(response.hasExtension(GDIConnectIQHTTPProto.CapabilitiesResponse.connectIqRequest)) {
            return response.getExtension(GDIConnectIQHTTPProto.CapabilitiesResponse.connectIqRequest);
        }
        return null;
    }

    @Nullable
    public static GDIConnectIQHTTPProto.ConnectIQHTTPService getService(@Nullable GDISmartProto.Smart smart) {
        // Returns null both for a null smart and for one without the ConnectIQHTTP extension.
        if(smart != null && smart.hasExtension(GDIConnectIQHTTPExtension.connectIqHttpService)) {
            return smart.getExtension(GDIConnectIQHTTPExtension.connectIqHttpService);
        }
        return null;
    }

    /** Add all protobuf extensions of the ConnectIQHTTP service to an {@link ExtensionRegistryLite} object.
     */
    public static void registerExtensions(@NotNull ExtensionRegistryLite registry) {
        // Both are needed: this registers the capabilities extensions, the next line the Smart
        // service extension; a missing one leaves that field unrecognized when parsing.
        GDIConnectIQHTTPProto.registerAllExtensions( registry );
        GDIConnectIQHTTPExtension.registerAllExtensions( registry );
    }

    /**
     * Will set the connectIqHttpService in the Smart Object
     * @param smartBuilder The smart builder that exposes the method to set the connectIqHttpService
     * @param connectIQHTTPService The ConnectIQHTTP service object to be set.
     */
    @Deprecated
    public static void setService(@NotNull GDISmartProto.Smart.Builder smartBuilder,
                                  @NotNull GDIConnectIQHTTPProto.ConnectIQHTTPService connectIQHTTPService) {
        // Replaces any ConnectIQHTTP service already set on the builder.
        smartBuilder.setExtension(GDIConnectIQHTTPExtension.connectIqHttpService, connectIQHTTPService);
    }
}
