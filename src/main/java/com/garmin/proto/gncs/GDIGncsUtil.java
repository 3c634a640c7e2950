/*
 * Wraps and unwraps GNCS protobuf extension payloads. It builds a Smart message carrying a Service
 * and reads that Service back. It also reads the GNCS entry from feature-capability responses and
 * writes it onto requests. Finally, it registers the extensions a parser needs in order to
 * recognise them.
 */
package com.garmin.proto.gncs;

import com.garmin.proto.generated.GDICore;
import com.garmin.proto.generated.GDIGNCS;
import com.garmin.proto.generated.GDIGNCSExtension;
import com.garmin.proto.generated.GDISmartProto;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.protobuf.ExtensionRegistryLite;

public class GDIGncsUtil {
    /**
     * The private constructor keeps this static-only helper from being instantiated.
     */
    private GDIGncsUtil() {
    }

    @NotNull
    public static GDISmartProto.Smart createSmart(@NotNull GDIGNCS.Service.Builder serviceBuilder) {
        // The service builder is built at call time, so later changes to it do not reach the
        // returned Smart.
        return GDISmartProto.Smart.newBuilder().setExtension(GDIGNCSExtension.gncsService, serviceBuilder.build()).build();
    }

    @Nullable
    public static GDIGNCS.Service getService(@Nullable GDISmartProto.Smart smart) {
        // Null is returned both for a null message and for one lacking the extension, so callers
        // cannot tell these apart.
        if (smart == null || !smart.hasExtension(GDIGNCSExtension.gncsService)) {
            return null;
        }
        return smart.getExtension(GDIGNCSExtension.gncsService);
    }

    @Nullable
    public static GDIGNCS.CapabilitiesResponse getGncsFeatureCapabilities(@NotNull GDICore.FeatureCapabilitiesResponse featureCapabilitiesResponse) {
        // This sees the extension only if the response was parsed with a registry that includes
        // it; see registerExtensions.
        if (featureCapabilitiesResponse.hasExtension(GDIGNCS.CapabilitiesResponse.gncs)) {
            return featureCapabilitiesResponse.getExtension(GDIGNCS.CapabilitiesResponse.gncs);
        }
        return null;
    }

    @Deprecated
    public static void setGncsFeatureCapabilities(@NotNull GDICore.FeatureCapabilitiesRequest.Builder builder, @NotNull GDIGNCS.CapabilitiesRequest gncsCapabilitiesRequest) {
        builder.setExtension(GDIGNCS.CapabilitiesRequest.gncs, gncsCapabilitiesRequest);
    }

    public static void setGncsFeatureCapabilities(@NotNull GDICore.FeatureCapabilitiesRequest.Builder featureCapabilitiesBuilder, @NotNull GDIGNCS.CapabilitiesRequest.Builder gncsCapabilitiesRequestBuilder) {
        // This overload builds the request builder itself and replaces any GNCS entry already set.
        featureCapabilitiesBuilder.setExtension(GDIGNCS.CapabilitiesRequest.gncs, gncsCapabilitiesRequestBuilder.build());
    }

    public static void registerExtensions(@NotNull ExtensionRegistryLite registry) {
        // Both extension sets are registered; skipping this before parsing leaves getService and
        // getGncsFeatureCapabilities returning null.
        GDIGNCS.registerAllExtensions(registry);
        GDIGNCSExtension.registerAllExtensions(registry);
    }
}
