/*
 * Wraps a FindMyWatchService message in a Smart envelope under the findMyWatchService extension
 * and reads it back. createSmart from a builder builds the service first, and then the message
 * overload creates the envelope through setService. Smart bytes must be decoded with a registry
 * that registerExtensions has filled, or getService will not find the extension.
 */
package com.garmin.proto.findmywatch;

import com.garmin.proto.generated.GDIFindMyWatch.FindMyWatchService;
import com.garmin.proto.generated.GDIFindMyWatchExtension;
import com.garmin.proto.generated.GDISmartProto.Smart;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.protobuf.ExtensionRegistryLite;

public class GDIFindMyWatchUtil {

    @Deprecated
    @NotNull
    public static Smart createSmart(@NotNull final FindMyWatchService service) {
        Smart.Builder bldr = Smart.newBuilder();
        setService(bldr, service);
        return bldr.build();
    }

    @NotNull
    public static Smart createSmart(@NotNull final FindMyWatchService.Builder builder) {
        return createSmart(builder.build());
    }

    private GDIFindMyWatchUtil() {
    }

    @Nullable
    public static FindMyWatchService getService(@Nullable final Smart smart) {
        // The extension check turns a null envelope, or one carrying another service, into null
        // rather than a default instance.
        if (smart != null && smart.hasExtension(GDIFindMyWatchExtension.findMyWatchService)) {
            return smart.getExtension(GDIFindMyWatchExtension.findMyWatchService);
        }
        return null;
    }

    public static void registerExtensions(@NotNull final ExtensionRegistryLite extensionRegistryLite) {
        GDIFindMyWatchExtension.registerAllExtensions(extensionRegistryLite);
    }

    @Deprecated
    public static void setService(@NotNull final Smart.Builder smartBuilder, @NotNull final FindMyWatchService service) {
        smartBuilder.setExtension(GDIFindMyWatchExtension.findMyWatchService, service);
    }
}
