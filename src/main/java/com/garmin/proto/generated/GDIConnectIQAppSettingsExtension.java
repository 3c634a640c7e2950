package com.garmin.proto.generated;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;

public final class GDIConnectIQAppSettingsExtension {

    private GDIConnectIQAppSettingsExtension() {}

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        registry.add(connectIqAppSettingsService);
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }
    public static final int CONNECT_IQ_APP_SETTINGS_SERVICE_FIELD_NUMBER = 4;
    public static final GeneratedMessage.GeneratedExtension<GDISmartProto.Smart,
            GDIConnectIQAppSettingsProto.ConnectIQAppSettingsService> connectIqAppSettingsService = GeneratedMessage.newFileScopedGeneratedExtension(
                    GDIConnectIQAppSettingsProto.ConnectIQAppSettingsService.class,
                    GDIConnectIQAppSettingsProto.ConnectIQAppSettingsService.getDefaultInstance());

    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    private static Descriptors.FileDescriptor
    descriptor;
    static {
        String[] descriptorData = {
            ""
        };
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
                descriptorData,
                new Descriptors.FileDescriptor[] {
                    GDISmartProto.getDescriptor(),
                    GDIConnectIQAppSettingsProto.getDescriptor(),
                });
        connectIqAppSettingsService.internalInit(
                descriptor.getExtensions().get(0));
        GDISmartProto.getDescriptor();
        GDIConnectIQAppSettingsProto.getDescriptor();
    }

}
