package com.garmin.proto.realtimesettings;

import com.garmin.proto.generated.GDIRealtimeSettingsExtension;
import com.garmin.proto.generated.GDIRealtimeSettingsProto;
import com.garmin.proto.generated.GDISmartProto;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.protobuf.ExtensionRegistryLite;

/**
 * GDI realtime settings utility.
 */
public class GDIRealTimeSettingsUtil {

    /**
     * Creates the Smart proto object for the RealTime Settings Service extension.
     *
     * @param builder The builder of the generated RealtimeSettingsService object.
     * @return The smart proto.
     */
    @NotNull
    public static GDISmartProto.Smart createSmart(@NotNull GDIRealtimeSettingsProto.RealtimeSettingsService.Builder builder) {
        // The service is built first, because build() throws if a required field is unset, before
        // any Smart exists.
        GDIRealtimeSettingsProto.RealtimeSettingsService service = builder.build();
        GDISmartProto.Smart.Builder smartBuilder = GDISmartProto.Smart.newBuilder();
        GDIRealTimeSettingsUtil.setService(smartBuilder, service);
        return smartBuilder.build();
    }

    /**
     * All methods in this class are static. There is no reason to instantiate this class object.
     */
    private GDIRealTimeSettingsUtil() {
    }

    /**
     * Gets the RealTime Settings Service extension.
     *
     * @param smart Smart proto object.
     * @return The extension if it exists in smart proto.
     */
    @Nullable
    public static GDIRealtimeSettingsProto.RealtimeSettingsService getService(@Nullable GDISmartProto.Smart smart) {
        // getExtension would return an empty default instance when the extension is absent, so
        // presence is checked to return null instead. Null also results when the Smart was parsed
        // without these extensions registered.
        if (smart != null && smart.hasExtension(GDIRealtimeSettingsExtension.realtimeSettingsService)) {
            return smart.getExtension(GDIRealtimeSettingsExtension.realtimeSettingsService);
        }

        return null;
    }

    /**
     * Registers RealTime Settings Service extensions.
     *
     * @param extensionRegistry The extension registry.
     */
    public static void registerExtensions(@NotNull ExtensionRegistryLite extensionRegistry) {
        // This must run on the registry before parsing, or getService returns null.
        GDIRealtimeSettingsExtension.registerAllExtensions(extensionRegistry);
    }

    /**
     * Sets the RealTime Settings Service extension on the Smart builder.
     *
     * @param builder                 The Smart builder.
     * @param realtimeSettingsService The generated RealtimeSettingsService object.
     */
    @Deprecated
    public static void setService(@NotNull GDISmartProto.Smart.Builder builder, @NotNull GDIRealtimeSettingsProto.RealtimeSettingsService realtimeSettingsService) {
        // Replaces any service already set for this extension; other extensions on the builder are
        // kept.
        builder.setExtension(GDIRealtimeSettingsExtension.realtimeSettingsService, realtimeSettingsService);
    }
}
