/*
 * Carries an EventSharingService inside a Smart envelope through the eventSharing extension.
 * createSmart builds the given service builder and routes it through setService, which callers can
 * also use on an envelope builder they already hold; getService reads the extension back. Smart
 * bytes must be parsed with a registry passed to registerExtensions, or the extension stays
 * undecoded and getService returns null.
 */
package com.garmin.proto.eventsharing;

import com.garmin.proto.generated.GDIEventSharingExtension;
import com.garmin.proto.generated.GDIEventSharingProto.EventSharingService;
import com.garmin.proto.generated.GDISmartProto.Smart;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.protobuf.ExtensionRegistryLite;

public class GDIEventSharingUtil {

    private GDIEventSharingUtil() {
    }

    @NotNull
    public static Smart createSmart(@NotNull EventSharingService.Builder builder) {
        Smart.Builder smartBuilder = Smart.newBuilder();
        setService(smartBuilder, builder.build());
        return smartBuilder.build();
    }

    @Nullable
    public static EventSharingService getService(@Nullable Smart smart) {
        // An absent extension or a null envelope yields null.
        if (smart != null && smart.hasExtension(GDIEventSharingExtension.eventSharing)) {
            return smart.getExtension(GDIEventSharingExtension.eventSharing);
        }
        return null;
    }

    public static void registerExtensions(@NotNull ExtensionRegistryLite extensionRegistryLite) {
        GDIEventSharingExtension.registerAllExtensions(extensionRegistryLite);
    }

    public static void setService(@NotNull Smart.Builder smartBuilder, @NotNull EventSharingService service) {
        smartBuilder.setExtension(GDIEventSharingExtension.eventSharing, service);
    }

}
