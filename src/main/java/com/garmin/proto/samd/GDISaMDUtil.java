package com.garmin.proto.samd;

import com.garmin.proto.generated.GDICore;
import com.garmin.proto.generated.GDIGarminHealth;
import com.garmin.proto.generated.GDISaMD;
import com.garmin.proto.generated.GDISaMDExtension;
import com.garmin.proto.generated.GDISmartProto;
import com.garmin.proto.generated.SaMDEcg;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;

/**
 * Helpers for the SaMD service extension on Smart and for the SaMD capability bytes on feature
 * capability messages.
 */
public class GDISaMDUtil {

    @NotNull
    private static GDISmartProto.Smart createSmart(@NotNull GDISaMD.Service service) {
        return GDISmartProto.Smart.newBuilder().setExtension(GDISaMDExtension.samdService, service).build();
    }

    /**
     * A convenience method to create ECG Smart proto.
     * @param serviceBuilder ECG Service builder.
     * @return The Smart object wrapping the serialized ECG service.
     */
    @NotNull
    public static GDISmartProto.Smart createSmart(@NotNull SaMDEcg.Service.Builder serviceBuilder) {
        // The ECG service is carried as serialized bytes, not as a nested message, so a reader
        // must parse those bytes from getService itself. Only the ECG field is set.
        return createSmart(GDISaMD.Service.newBuilder().setEcgService(serviceBuilder.build().toByteString()).build());
    }

    /**
     * A convenience method to create Garmin Health Smart proto.
     * @param serviceBuilder Garmin Health Service builder.
     * @return The Smart object wrapping the serialized Garmin Health service.
     */
    @NotNull
    public static GDISmartProto.Smart createSmart(@NotNull GDIGarminHealth.Service.Builder serviceBuilder) {
        // Same wrapping as the ECG overload, with the bytes placed in the Garmin Health field.
        return createSmart(GDISaMD.Service.newBuilder().setGarminHealthService(serviceBuilder.build().toByteString()).build());
    }

    /**
     * All methods in this class are static. There is no reason to instantiate this class object.
     */
    private GDISaMDUtil() {
    }

    /**
     * Register SaMD extensions.
     *
     * @param extensionRegistry The {@link ExtensionRegistryLite}.
     */
    public static void registerExtensions(@NotNull ExtensionRegistryLite extensionRegistry) {
        // Both calls are needed: the first covers samdService on Smart, and the second covers the
        // capability extensions declared in GDISaMD.
        GDISaMDExtension.registerAllExtensions(extensionRegistry);
        GDISaMD.registerAllExtensions(extensionRegistry);
    }

    /**
     * Add supported SaMD feature capabilities to {@link GDICore.FeatureCapabilitiesRequest.Builder} object.
     *
     * @param request The {@link GDICore.FeatureCapabilitiesRequest.Builder} object.
     * @param capabilities The App's SaMD feature capabilities, to be sent to the Device.
     */
    public static void setAppSaMDFeatureCapabilities(@NotNull GDICore.FeatureCapabilitiesRequest.Builder request, @NotNull ByteString capabilities) {
        request.setExtension(GDISaMD.requestSaMDCapabilities, capabilities);
    }

    /**
     * Get the Device's SaMD feature capabilities from {@link GDICore.FeatureCapabilitiesResponse} object.
     *
     * @param response The {@link GDICore.FeatureCapabilitiesResponse} object.
     * @return The Device's SaMD feature capabilities, or null if absent or empty.
     */
    @Nullable
    public static ByteString getSaMDFeatureCapabilities(@NotNull GDICore.FeatureCapabilitiesResponse response) {
        if (response.hasExtension(GDISaMD.responseSaMDCapabilities)) {
            ByteString byteString = response.getExtension(GDISaMD.responseSaMDCapabilities);
            // An empty byte string is reported as null, the same as an absent extension.
            if (!byteString.isEmpty()) {
                return byteString;
            }
        }

        return null;
    }

    /**
     * Gets the SaMD Service extension.
     *
     * @param smart Smart proto object.
     * @return The extension if it exists in smart proto.
     */
    @Nullable
    public static GDISaMD.Service getService(@Nullable GDISmartProto.Smart smart) {
        if (smart != null && smart.hasExtension(GDISaMDExtension.samdService)) {
            return smart.getExtension(GDISaMDExtension.samdService);
        }

        return null;
    }
}
