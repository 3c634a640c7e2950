/*
 * Puts a DeepLinkingService into the deeplinkingService extension of a Smart envelope and takes it
 * back out. createSmart accepts only a builder, builds it and delegates to setService on a new
 * Smart builder. setService is not deprecated here, so it can also add the service to a caller's
 * own envelope builder. registerExtensions prepares the parsing registry so getService can see the
 * field in decoded bytes.
 */
package com.garmin.proto.deeplinking;

import com.garmin.proto.generated.GDIDeepLinkingProto.DeepLinkingService;
import com.garmin.proto.generated.GDIDeepLinkingProtoExtension;
import com.garmin.proto.generated.GDISmartProto.Smart;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.protobuf.ExtensionRegistryLite;

public class GDIDeepLinkingUtil {

    private GDIDeepLinkingUtil() {
    }

    @NotNull
    public static Smart createSmart(@NotNull DeepLinkingService.Builder builder) {
        Smart.Builder smartBuilder = Smart.newBuilder();
        setService(smartBuilder, builder.build());
        return smartBuilder.build();
    }

    @Nullable
    public static DeepLinkingService getService(@Nullable Smart smart) {
        // A null envelope or a missing extension gives null.
        if (smart != null && smart.hasExtension(GDIDeepLinkingProtoExtension.deeplinkingService)) {
            return smart.getExtension(GDIDeepLinkingProtoExtension.deeplinkingService);
        }
        return null;
    }

    public static void registerExtensions(@NotNull ExtensionRegistryLite extensionRegistryLite) {
        GDIDeepLinkingProtoExtension.registerAllExtensions(extensionRegistryLite);
    }

    public static void setService(@NotNull Smart.Builder smartBuilder, @NotNull DeepLinkingService service) {
        smartBuilder.setExtension(GDIDeepLinkingProtoExtension.deeplinkingService, service);
    }
}
