package com.garmin.proto.generated;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;

public final class GDIConnectIQInstalledAppsExtension {

    private GDIConnectIQInstalledAppsExtension() {}

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        registry.add(connectIqInstalledAppsService);
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static final int CONNECT_IQ_INSTALLED_APPS_SERVICE_FIELD_NUMBER = 3;
    public static final GeneratedMessage.GeneratedExtension<GDISmartProto.Smart,
            GDIConnectIQInstalledApps.ConnectIQInstalledAppsService> connectIqInstalledAppsService = GeneratedMessage.newFileScopedGeneratedExtension(
                    GDIConnectIQInstalledApps.ConnectIQInstalledAppsService.class,
                    GDIConnectIQInstalledApps.ConnectIQInstalledAppsService.getDefaultInstance());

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
                    GDIConnectIQInstalledApps.getDescriptor(),
                });
        connectIqInstalledAppsService.internalInit(
                descriptor.getExtensions().get(0));
        GDISmartProto.getDescriptor();
        GDIConnectIQInstalledApps.getDescriptor();
    }

}
