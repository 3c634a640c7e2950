package com.garmin.proto.messages;

import com.garmin.proto.generated.GDIDeviceMessages;
import com.garmin.proto.generated.GDIDeviceMessagesExtension;
import com.garmin.proto.generated.GDISmartProto;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.protobuf.ExtensionRegistryLite;

/**
 * Gdi device messages utility.
 */
public class GDIDeviceMessagesUtil {

    /**
     * Creates the Smart proto object for the given Device Message Service.
     *
     * @param deviceMessageService The generated DeviceMessageService object.
     * @return The smart proto.
     * @deprecated Use {@link #createSmart(GDIDeviceMessages.DeviceMessageService.Builder)} instead.
     */
    @Deprecated
    @NotNull
    public static GDISmartProto.Smart createSmart(@NotNull GDIDeviceMessages.DeviceMessageService deviceMessageService) {
        GDISmartProto.Smart.Builder builder = GDISmartProto.Smart.newBuilder();
        // This goes through setService, which is itself deprecated.
        GDIDeviceMessagesUtil.setService(builder, deviceMessageService);
        return builder.build();
    }

    /**
     * Creates the Smart proto object for the Device Message Service extension.
     *
     * @param builder The builder of the generated DeviceMessageService object.
     * @return The smart proto.
     */
    @NotNull
    public static GDISmartProto.Smart createSmart(@NotNull GDIDeviceMessages.DeviceMessageService.Builder builder) {
        // Delegates to the deprecated message overload, so that overload cannot be removed without
        // first moving its body here. build() takes a snapshot of the builder, so later edits to
        // the builder do not reach the returned Smart.
        return createSmart(builder.build());
    }

    /**
     * All methods in this class are static. There is no reason to instantiate this class object.
     */
    private GDIDeviceMessagesUtil() {
    }

    /**
     * Gets the device Messages Service extension.
     *
     * @param smart Smart proto object.
     * @return The extension if it exists in smart proto.
     */
    @Nullable
    public static GDIDeviceMessages.DeviceMessageService getService(@Nullable GDISmartProto.Smart smart) {
        // The hasExtension check is needed because getExtension returns the default instance, not
        // null, when the extension is absent. A Smart parsed without registerExtensions holds this
        // field only as unknown data, so null comes back.
        if (smart != null && smart.hasExtension(GDIDeviceMessagesExtension.deviceMessageService)) {
            return smart.getExtension(GDIDeviceMessagesExtension.deviceMessageService);
        }

        return null;
    }

    /**
     * Register device Messages extensions.
     *
     * @param extensionRegistry The extension registry.
     */
    public static void registerExtensions(@NotNull ExtensionRegistryLite extensionRegistry) {
        GDIDeviceMessagesExtension.registerAllExtensions(extensionRegistry);
    }

    /**
     * Sets the Device Message Service extension on the Smart builder.
     *
     * @param builder              The Smart builder.
     * @param deviceMessageService The generated DeviceMessageService object.
     */
    @Deprecated
    public static void setService(@NotNull GDISmartProto.Smart.Builder builder, @NotNull GDIDeviceMessages.DeviceMessageService deviceMessageService) {
        builder.setExtension(GDIDeviceMessagesExtension.deviceMessageService, deviceMessageService);
    }
}
