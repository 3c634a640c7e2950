/*
 * Stores a Service message in the fileAccessService extension of a Smart envelope and recovers it.
 * The builder overload of createSmart builds the service and falls through to the message
 * overload, which calls setService on a fresh envelope builder. getService only sees the field if
 * the Smart was parsed with a registry prepared by registerExtensions.
 */
package com.garmin.proto.fileaccess;

import com.garmin.proto.generated.GDIFileAccess.Service;
import com.garmin.proto.generated.GDIFileAccessExtension;
import com.garmin.proto.generated.GDISmartProto.Smart;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.protobuf.ExtensionRegistryLite;

public class GDIFileAccessUtil {

    @Deprecated
    @NotNull
    public static Smart createSmart(@NotNull final Service service) {
        Smart.Builder bldr = Smart.newBuilder();
        setService(bldr, service);
        return bldr.build();
    }

    @NotNull
    public static Smart createSmart(@NotNull final Service.Builder builder) {
        return createSmart(builder.build());
    }

    private GDIFileAccessUtil() {
    }

    @Nullable
    public static Service getService(@Nullable final Smart smart) {
        // Returns null for a null envelope or for one without this extension, never a default
        // Service.
        if (smart != null && smart.hasExtension(GDIFileAccessExtension.fileAccessService)) {
            return smart.getExtension(GDIFileAccessExtension.fileAccessService);
        }

        return null;
    }

    public static void registerExtensions(@NotNull final ExtensionRegistryLite extensionRegistryLite) {
        GDIFileAccessExtension.registerAllExtensions(extensionRegistryLite);
    }

    @Deprecated
    public static void setService(@NotNull final Smart.Builder smartBuilder, @NotNull final Service service) {
        smartBuilder.setExtension(GDIFileAccessExtension.fileAccessService, service);
    }
}
