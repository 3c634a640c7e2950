/*
 * Wraps and unwraps Garmin Connect protobuf payloads that travel as extensions on the generic
 * Smart envelope and on core feature-capability requests and responses. Each getter checks for its
 * extension first and returns null when it is absent.
 */
package com.garmin.proto.garminconnect;

import com.garmin.proto.generated.GDICore;
import com.garmin.proto.generated.GDIGarminConnect;
import com.garmin.proto.generated.GDIGarminConnectExtension;
import com.garmin.proto.generated.GDISmartProto;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;

public class GDIGarminConnectUtil {

    /**
     * Private so the class is only used through its static helpers.
     */
    private GDIGarminConnectUtil() {}

    @NotNull
    public static GDISmartProto.Smart createSmart(@NotNull GDIGarminConnect.Service.Builder builder) {
        // The service builder is built at this point, so edits made to it afterwards do not reach
        // the returned Smart.
        return GDISmartProto.Smart.newBuilder()
                .setExtension(GDIGarminConnectExtension.garminConnectService, builder.build())
                .build();
    }

    @Nullable
    public static GDIGarminConnect.ServerFeatureCapabilities getGarminConnectFeatureCapabilities(@NotNull GDICore.FeatureCapabilitiesResponse featureResponse) {
        GeneratedMessage.GeneratedExtension<GDICore.FeatureCapabilitiesResponse, GDIGarminConnect.ServerFeatureCapabilities> responseGarminConnectCapabilites = GDIGarminConnect.responseGarminConnectCapabilites;
        // Without this check the caller could not tell an absent extension from a default one, so
        // absence maps to null.
        if (featureResponse.hasExtension(responseGarminConnectCapabilites)) {
            return featureResponse.getExtension(responseGarminConnectCapabilites);
        }

        return null;
    }

    @Nullable
    public static GDIGarminConnect.Service getService(@Nullable GDISmartProto.Smart smart) {
        // A null envelope and an envelope without the service extension both yield null.
        if (smart != null && smart.hasExtension(GDIGarminConnectExtension.garminConnectService)) {
            return smart.getExtension(GDIGarminConnectExtension.garminConnectService);
        }
        return null;
    }

    /**
     * Extension fields are only parsed into typed values when the registry is filled before
     * messages are decoded.
     */
    public static void registerExtensions(@NotNull ExtensionRegistryLite registry) {
        GDIGarminConnectExtension.registerAllExtensions(registry);
        GDIGarminConnect.registerAllExtensions(registry);
    }

    public static void setAppGarminConnectFeatureCapabilities(
            @NotNull GDICore.FeatureCapabilitiesRequest.Builder requestBuilder,
            @NotNull GDIGarminConnect.ClientFeatureCapabilities.Builder featureCapabilities) {
        requestBuilder.setExtension(GDIGarminConnect.requestGarminConnectCapabilites, featureCapabilities.build());
    }
}
