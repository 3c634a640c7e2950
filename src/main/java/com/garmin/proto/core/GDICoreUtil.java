/*
 * Packs a CoreService message into the coreService extension of a Smart envelope and reads it
 * back. Each createSmart overload builds the service if needed, hands it to setService and then
 * builds the envelope; getService reverses this. Smart bytes must be parsed with a registry that
 * registerExtensions has filled, or the extension is not recognized and getService returns null.
 */
package com.garmin.proto.core;

import com.garmin.proto.generated.GDICore.CoreService;
import com.garmin.proto.generated.GDICoreExtension;
import com.garmin.proto.generated.GDISmartProto.Smart;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.protobuf.ExtensionRegistryLite;

public class GDICoreUtil {

    @Deprecated
    @NotNull
    public static Smart createSmart(@NotNull final CoreService service) {
        Smart.Builder bldr = Smart.newBuilder();
        setService(bldr, service);
        return bldr.build();
    }

    @NotNull
    public static Smart createSmart(@NotNull final CoreService.Builder builder) {
        return createSmart(builder.build());
    }

    private GDICoreUtil() {
    }

    @Nullable
    public static CoreService getService(@Nullable final Smart smart) {
        // A null input and an envelope without this extension both give null.
        if (smart != null && smart.hasExtension(GDICoreExtension.coreService)) {
            return smart.getExtension(GDICoreExtension.coreService);
        }
        return null;
    }

    public static void registerExtensions(@NotNull final ExtensionRegistryLite extensionRegistryLite) {
        GDICoreExtension.registerAllExtensions(extensionRegistryLite);
    }

    @Deprecated
    public static void setService(@NotNull final Smart.Builder smartBuilder, @NotNull final CoreService service) {
        smartBuilder.setExtension(GDICoreExtension.coreService, service);
    }
}
