package com.garmin.proto.wifi;

import com.garmin.proto.generated.GDICore;
import com.garmin.proto.generated.GDISmartProto;
import com.garmin.proto.generated.GDIWifiSetup;
import com.garmin.proto.generated.GDIWifiSetupExtension;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.protobuf.ExtensionRegistryLite;

/**
 * GDI Wi-Fi setup utility.
 */
public class GDIWifiSetupUtil {

    /**
     * Sets the capabilities in the Feature Request builder.
     *
     * @param builder The Feature Request builder.
     * @param capabilitiesRequest The generated capabilities Request object.
     * @deprecated Use {@link #setFeatureCapabilities(GDICore.FeatureCapabilitiesRequest.Builder, GDIWifiSetup.CapabilitiesRequest.Builder)} instead.
     */
    @Deprecated
    public static void setFeatureCapabilities(@NotNull GDICore.FeatureCapabilitiesRequest.Builder builder, @NotNull GDIWifiSetup.CapabilitiesRequest capabilitiesRequest) {
        // Unlike the builder overload, the caller supplies an already built request, so this
        // overload never calls build(). A later call replaces the value.
        builder.setExtension(GDIWifiSetup.CapabilitiesRequest.wifiSetupRequest, capabilitiesRequest);
    }

    /**
     * Sets the capabilities in the Feature Request builder.
     *
     * @param builder The Feature Request builder.
     * @param capabilitiesRequestBuilder The generated capabilities Request object builder.
     */
    public static void setFeatureCapabilities(@NotNull GDICore.FeatureCapabilitiesRequest.Builder builder, @NotNull GDIWifiSetup.CapabilitiesRequest.Builder capabilitiesRequestBuilder) {
        // build() takes a snapshot of the builder, so changes made after this call are not sent to
        // the device.
        builder.setExtension(GDIWifiSetup.CapabilitiesRequest.wifiSetupRequest, capabilitiesRequestBuilder.build());
    }

    /**
     * All methods in this class are static. There is no reason to instantiate this class object.
     */
    private GDIWifiSetupUtil() {
    }

    /**
     * Creates the Smart proto object for the Wi-Fi Setup Service extension.
     *
     * @param builder The Generated Service object builder.
     * @return The created Smart object.
     */
    @NotNull
    public static GDISmartProto.Smart createSmart(@NotNull GDIWifiSetup.WifiSetupService.Builder builder) {
        GDISmartProto.Smart.Builder smartBuilder = GDISmartProto.Smart.newBuilder();
        // The service is built before being set, and build() throws if a required field is unset.
        GDIWifiSetupUtil.setService(smartBuilder, builder.build());
        return smartBuilder.build();
    }

    /**
     * Gets the feature capabilities from the Features Response.
     *
     * @param featureCapabilitiesResponse Feature capabilities response from the Service object.
     * @return The Wi-Fi setup capabilities, if available.
     */
    @Nullable
    public static GDIWifiSetup.CapabilitiesResponse getFeatureCapabilities(@NotNull GDICore.FeatureCapabilitiesResponse featureCapabilitiesResponse) {
        // getExtension returns a default instance when the extension is absent, so presence is
        // checked to give null instead.
        if (featureCapabilitiesResponse.hasExtension(GDIWifiSetup.CapabilitiesResponse.wifiSetupResponse)) {
            return featureCapabilitiesResponse.getExtension(GDIWifiSetup.CapabilitiesResponse.wifiSetupResponse);
        }

        return null;
    }

    /**
     * Get the Wi-Fi Setup Service from the Smart object.
     *
     * @param smartService The Smart object.
     * @return The WifiSetupService, if available.
     */
    @Nullable
    public static GDIWifiSetup.WifiSetupService getService(@Nullable GDISmartProto.Smart smartService) {
        // A null Smart is accepted and yields null, as does a Smart without this extension.
        if (smartService != null && smartService.hasExtension(GDIWifiSetupExtension.wifiSetupService)) {
            return smartService.getExtension(GDIWifiSetupExtension.wifiSetupService);
        }

        return null;
    }

    /**
     * Register the Wi-Fi setup extensions.
     * @param registry The registry to assign the extensions.
     */
    public static void registerExtensions(@NotNull ExtensionRegistryLite registry) {
        GDIWifiSetupExtension.registerAllExtensions(registry);
    }

    /**
     * Sets the Wi-Fi Setup Service extension on the Smart builder.
     *
     * @param builder The Smart builder.
     * @param wifiSetupService The WifiSetup Service object.
     */
    public static void setService(@NotNull GDISmartProto.Smart.Builder builder, @NotNull GDIWifiSetup.WifiSetupService wifiSetupService) {
        // Replaces any Wi-Fi setup service already set; other extensions on the builder are kept.
        builder.setExtension(GDIWifiSetupExtension.wifiSetupService, wifiSetupService);
    }
}
