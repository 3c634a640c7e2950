package com.garmin.proto.sms;

import com.garmin.proto.generated.GDICore;
import com.garmin.proto.generated.GDISmartProto;
import com.garmin.proto.generated.GDISmsNotificationExtension;
import com.garmin.proto.generated.GDISmsNotificationProto;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.protobuf.ExtensionRegistryLite;

/**
 * Helpers for the SMS notification service extension on Smart and for the messages capability
 * extensions on feature capability messages.
 */
public class GDISmsNotificationUtil {

    /**
     * All methods in this class are static. There is no reason to instantiate this class object.
     */
    private GDISmsNotificationUtil() {
    }

    /**
     * Register extensions.
     *
     * @param extensionRegistry The {@link ExtensionRegistryLite}.
     */
    public static void registerExtensions(@NotNull ExtensionRegistryLite extensionRegistry) {
        // Call this before parsing, or the getters here return null.
        GDISmsNotificationExtension.registerAllExtensions(extensionRegistry);
        GDISmsNotificationProto.registerAllExtensions(extensionRegistry);
    }

    /**
     * Add supported messages feature capabilities to {@link GDICore.FeatureCapabilitiesRequest.Builder} object.
     *
     * @param requestBuilder            The {@link GDICore.FeatureCapabilitiesRequest.Builder} object.
     * @param messagesCapabilityRequest The Application's feature capabilities, to be sent to the Device.
     */
    public static void setAppFeatureCapabilities(@NotNull GDICore.FeatureCapabilitiesRequest.Builder requestBuilder, @NotNull GDISmsNotificationProto.CapabilitiesRequest.Builder messagesCapabilityRequest) {
        // The capability builder is built here, so later changes to it are not sent. A second call
        // replaces the earlier request.
        requestBuilder.setExtension(GDISmsNotificationProto.CapabilitiesRequest.messagesCapabilityRequest, messagesCapabilityRequest.build());
    }

    /**
     * Get the Device's feature capabilities from {@link GDICore.FeatureCapabilitiesResponse} object.
     *
     * @param response The {@link GDICore.FeatureCapabilitiesResponse} object.
     * @return The Device's messages feature capabilities.
     */
    @Nullable
    public static GDISmsNotificationProto.CapabilitiesResponse getDeviceFeatureCapabilities(@NotNull GDICore.FeatureCapabilitiesResponse response) {
        // Without this check getExtension would return an empty default instance. Null means the
        // device sent no messages capabilities, or the extension was not registered when parsing.
        if (response.hasExtension(GDISmsNotificationProto.CapabilitiesResponse.messagesCapabilityResponse)) {
            return response.getExtension(GDISmsNotificationProto.CapabilitiesResponse.messagesCapabilityResponse);
        }

        return null;
    }

    /**
     * Creates the Smart proto object for the SMS Notification Service extension.
     *
     * @param builder The builder of the generated message object.
     * @return The smart proto.
     */
    @NotNull
    public static GDISmartProto.Smart createSmart(@NotNull GDISmsNotificationProto.SmsNotificationService.Builder builder) {
        // The local named service is the Smart builder; the SMS service itself is built inside the
        // setService call.
        GDISmartProto.Smart.Builder service = GDISmartProto.Smart.newBuilder();
        GDISmsNotificationUtil.setService(service, builder.build());
        return service.build();
    }

    /**
     * Gets the Application's Messages Service extension.
     *
     * @param smart Smart proto object.
     * @return The extension if it exists in smart proto.
     */
    @Nullable
    public static GDISmsNotificationProto.SmsNotificationService getService(@Nullable GDISmartProto.Smart smart) {
        if (smart != null && smart.hasExtension(GDISmsNotificationExtension.smsNotificationService)) {
            return smart.getExtension(GDISmsNotificationExtension.smsNotificationService);
        }

        return null;
    }

    /**
     * Sets the SMS Notification Service extension on the Smart builder.
     *
     * @param builder                The Smart builder.
     * @param smsNotificationService The generated message object.
     */
    public static void setService(@NotNull GDISmartProto.Smart.Builder builder, @NotNull GDISmsNotificationProto.SmsNotificationService smsNotificationService) {
        // Replaces any SMS notification service already set on this builder.
        builder.setExtension(GDISmsNotificationExtension.smsNotificationService, smsNotificationService);
    }
}
